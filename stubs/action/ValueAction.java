// Stand-in for the 2D engine's scale action: moves the node's scale from -> to, uniform or X and Y apart.
package action;

import easing.EaseFunction;
import node.Node;
import timer.ActionTimer;

public class ValueAction extends DoubleValueAction {

	public ValueAction(float duration, float fromScale, float toScale) {
		this(duration, fromScale, toScale, fromScale, toScale);
	}

	public ValueAction(float duration, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
		super(duration, fromScaleX, toScaleX, fromScaleY, toScaleY, null, EaseFunction.LINEAR);
	}

	protected ValueAction(ValueAction other) {
		super(other);
	}

	@Override
	protected void onSetInitialValues(Object target, float scaleX, float scaleY) {
		((Node) target).setScale(scaleX, scaleY);
	}

	@Override
	protected void onSetValues(Object target, float percentDone, float scaleX, float scaleY) {
		((Node) target).setScale(scaleX, scaleY);
	}

	public ActionTimer copy() {
		return new ValueAction(this);
	}
}
