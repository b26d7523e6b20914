// Stand-in for the 2D engine's endless loop: restarts its action each time it ends, carrying the time left
// over into the next round; it never finishes.
package action;

import timer.ActionTimer;

public class RepeatAction implements ActionTimer {
	private final ActionTimer action;
	/** Seconds the current round has run. */
	private float elapsed;

	public RepeatAction(ActionTimer action) {
		this.action = action;
	}

	public float getDuration() {
		return Float.POSITIVE_INFINITY;
	}

	public boolean isFinished() {
		return false;
	}

	public void update(float seconds, Object target) {
		float left = seconds;
		while (true) {
			final float needed = action.getDuration() - elapsed;
			action.update(left, target);
			if (!action.isFinished()) {
				elapsed += left;
				return;
			}
			action.reset();
			elapsed = 0;
			left -= needed;
			// A round that took no time would loop for ever within one update.
			if (left <= 0 || needed <= 0) {
				return;
			}
		}
	}

	public void reset() {
		elapsed = 0;
		action.reset();
	}

	public ActionTimer copy() {
		return new RepeatAction(action.copy());
	}
}
