// Stand-in for the 2D engine's alpha action: moves the node's alpha from -> to.
package action;

import easing.EaseFunction;
import modifier.ActionListener;
import node.Node;
import timer.ActionTimer;

public class TintAction extends SingleValueAction {

	public TintAction(float duration, float fromAlpha, float toAlpha) {
		this(duration, fromAlpha, toAlpha, null, EaseFunction.LINEAR);
	}

	public TintAction(float duration, float fromAlpha, float toAlpha, EaseFunction ease) {
		this(duration, fromAlpha, toAlpha, null, ease);
	}

	protected TintAction(float duration, float fromAlpha, float toAlpha, ActionListener listener,
			EaseFunction ease) {
		super(duration, fromAlpha, toAlpha, listener, ease);
	}

	protected TintAction(TintAction other) {
		super(other);
	}

	@Override
	protected void onSetInitialValue(Object target, float alpha) {
		((Node) target).setAlpha(alpha);
	}

	@Override
	protected void onSetValue(Object target, float percentDone, float alpha) {
		((Node) target).setAlpha(alpha);
	}

	public ActionTimer copy() {
		return new TintAction(this);
	}
}
