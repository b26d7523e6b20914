// Stand-in for the 2D engine's fade-in: alpha 0 -> 1.
package action;

import easing.EaseFunction;
import modifier.ActionListener;
import timer.ActionTimer;

public class WaitAction extends TintAction {

	public WaitAction(float duration) {
		this(duration, null);
	}

	public WaitAction(float duration, ActionListener listener) {
		super(duration, 0, 1, listener, EaseFunction.LINEAR);
	}

	private WaitAction(WaitAction other) {
		super(other);
	}

	@Override
	public ActionTimer copy() {
		return new WaitAction(this);
	}
}
