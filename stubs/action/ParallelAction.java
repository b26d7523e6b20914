// Stand-in for the 2D engine's parallel action: runs all its actions together until the longest ends, then
// tells the listener.
package action;

import modifier.ActionListener;
import timer.ActionTimer;

public class ParallelAction extends BaseAction {
	private final ActionTimer[] actions;

	public ParallelAction(ActionTimer... actions) {
		this(null, actions);
	}

	public ParallelAction(ActionListener listener, ActionTimer... actions) {
		super(listener);
		this.actions = actions;
	}

	public float getDuration() {
		float duration = 0;
		for (ActionTimer action : actions) {
			duration = Math.max(duration, action.getDuration());
		}
		return duration;
	}

	public void update(float seconds, Object target) {
		if (finished) {
			return;
		}
		boolean allFinished = true;
		for (ActionTimer action : actions) {
			if (!action.isFinished()) {
				action.update(seconds, target);
			}
			allFinished &= action.isFinished();
		}
		if (allFinished) {
			finish(target);
		}
	}

	public void reset() {
		finished = false;
		for (ActionTimer action : actions) {
			action.reset();
		}
	}

	public ActionTimer copy() {
		return new ParallelAction(listener, copyAll(actions));
	}
}
