// Stand-in for the 2D engine's fade-out: alpha 1 -> 0.
package action;

import easing.EaseFunction;
import modifier.ActionListener;
import timer.ActionTimer;

public class FadeOutAction extends TintAction {

	public FadeOutAction(float duration) {
		this(duration, null);
	}

	public FadeOutAction(float duration, ActionListener listener) {
		super(duration, 1, 0, listener, EaseFunction.LINEAR);
	}

	private FadeOutAction(FadeOutAction other) {
		super(other);
	}

	@Override
	public ActionTimer copy() {
		return new FadeOutAction(this);
	}
}
