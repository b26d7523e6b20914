// Stand-in for the 2D engine's sequence: runs its actions one after another, carrying the time left over
// from one to the next; the listener is told when the last one ends.
package action;

import modifier.ActionListener;
import timer.ActionTimer;

public class SequenceAction extends BaseAction {
	private final ActionTimer[] actions;
	private int index;
	/** Seconds the current action has run. */
	private float elapsed;

	public SequenceAction(ActionTimer... actions) {
		this(null, actions);
	}

	public SequenceAction(ActionListener listener, ActionTimer... actions) {
		super(listener);
		this.actions = actions;
	}

	public float getDuration() {
		float duration = 0;
		for (ActionTimer action : actions) {
			duration += action.getDuration();
		}
		return duration;
	}

	public void update(float seconds, Object target) {
		float left = seconds;
		while (!finished) {
			if (index == actions.length) {
				finish(target);
				return;
			}
			final ActionTimer current = actions[index];
			final float needed = current.getDuration() - elapsed;
			current.update(left, target);
			if (!current.isFinished()) {
				elapsed += left;
				return;
			}
			left = Math.max(0, left - needed);
			index++;
			elapsed = 0;
		}
	}

	public void reset() {
		finished = false;
		index = 0;
		elapsed = 0;
		for (ActionTimer action : actions) {
			action.reset();
		}
	}

	public ActionTimer copy() {
		return new SequenceAction(listener, copyAll(actions));
	}
}
