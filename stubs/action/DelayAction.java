// Stand-in for the 2D engine's delay: does nothing for its duration, then tells the listener.
package action;

import easing.EaseFunction;
import modifier.ActionListener;
import timer.ActionTimer;

public class DelayAction extends SingleValueAction {

	public DelayAction(float duration) {
		this(duration, null);
	}

	public DelayAction(float duration, ActionListener listener) {
		super(duration, 0, 0, listener, EaseFunction.LINEAR);
	}

	private DelayAction(DelayAction other) {
		super(other);
	}

	@Override
	protected void onSetInitialValue(Object target, float value) {
	}

	@Override
	protected void onSetValue(Object target, float percentDone, float value) {
	}

	public ActionTimer copy() {
		return new DelayAction(this);
	}
}
