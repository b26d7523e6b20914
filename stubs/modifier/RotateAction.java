// Stand-in for the 2D engine's rotate action: turns the node from -> to degrees, about a given centre if one is
// given.
package modifier;

import action.SingleValueAction;
import easing.EaseFunction;
import node.Node;
import timer.ActionTimer;

public class RotateAction extends SingleValueAction {
	private final boolean centered;
	private final float centerX;
	private final float centerY;

	public RotateAction(float duration, float fromDegrees, float toDegrees) {
		this(duration, fromDegrees, toDegrees, null);
	}

	public RotateAction(float duration, float fromDegrees, float toDegrees, ActionListener listener) {
		super(duration, fromDegrees, toDegrees, listener, EaseFunction.LINEAR);
		this.centered = false;
		this.centerX = 0;
		this.centerY = 0;
	}

	public RotateAction(float duration, float fromDegrees, float toDegrees, float centerX, float centerY) {
		super(duration, fromDegrees, toDegrees, null, EaseFunction.LINEAR);
		this.centered = true;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	private RotateAction(RotateAction other) {
		super(other);
		this.centered = other.centered;
		this.centerX = other.centerX;
		this.centerY = other.centerY;
	}

	@Override
	protected void onSetInitialValue(Object target, float degrees) {
		final Node node = (Node) target;
		if (centered) {
			node.setRotationCenter(centerX, centerY);
		}
		node.setRotation(degrees);
	}

	@Override
	protected void onSetValue(Object target, float percentDone, float degrees) {
		((Node) target).setRotation(degrees);
	}

	public ActionTimer copy() {
		return new RotateAction(this);
	}
}
