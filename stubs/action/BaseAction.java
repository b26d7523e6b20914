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

	/** Marks the action finished and tells the listener. */
	protected final void finish(Object target) {
		finished = true;
		if (listener != null) {
			listener.onActionFinished(this, target);
		}
	}
}
