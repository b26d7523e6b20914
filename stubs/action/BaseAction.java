// Stand-in for the 2D engine's base action: the finished flag and the listener told when the action ends.
package action;

import modifier.ActionListener;
import timer.ActionTimer;

public abstract class BaseAction implements ActionTimer {
	protected boolean finished;
	protected final ActionListener listener;

	public BaseAction(ActionListener listener) {
		this.listener = listener;
	}

	public boolean isFinished() {
		return finished;
	}

	/** A copy of each action, for copy() of the actions that hold others. */
	protected static ActionTimer[] copyAll(ActionTimer[] actions) {
		final ActionTimer[] copies = new ActionTimer[actions.length];
		for (int i = 0; i < actions.length; i++) {
			copies[i] = actions[i].copy();
		}
		return copies;
	}

	/** Marks the action finished and tells the listener. */
	protected final void finish(Object target) {
		finished = true;
		if (listener != null) {
			listener.onActionFinished(this, target);
		}
	}
}
