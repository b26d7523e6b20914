// Stand-in for the 2D engine's colour action: moves the node's red, green and blue from -> to together.
package engine.action;

import action.SingleValueAction;
import easing.EaseFunction;
import node.Node;
import timer.ActionTimer;

public class TintAction extends SingleValueAction {
	private final float fromRed, toRed, fromGreen, toGreen, fromBlue, toBlue;

	public TintAction(float duration, float fromRed, float toRed, float fromGreen, float toGreen,
			float fromBlue, float toBlue) {
		// The tweened value is the fraction done; each channel is worked out from it.
		super(duration, 0, 1, null, EaseFunction.LINEAR);
		this.fromRed = fromRed;
		this.toRed = toRed;
		this.fromGreen = fromGreen;
		this.toGreen = toGreen;
		this.fromBlue = fromBlue;
		this.toBlue = toBlue;
	}

	@Override
	protected void onSetInitialValue(Object target, float value) {
		((Node) target).setColor(fromRed, fromGreen, fromBlue);
	}

	@Override
	protected void onSetValue(Object target, float percentDone, float value) {
		((Node) target).setColor(fromRed + (toRed - fromRed) * value, fromGreen + (toGreen - fromGreen) * value,
				fromBlue + (toBlue - fromBlue) * value);
	}

	public ActionTimer copy() {
		return new TintAction(getDuration(), fromRed, toRed, fromGreen, toGreen, fromBlue, toBlue);
	}
}
