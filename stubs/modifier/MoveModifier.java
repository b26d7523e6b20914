// Stand-in for the 2D engine's move action: moves the node's x and y from -> to together.
package modifier;

import action.DoubleValueAction;
import easing.EaseFunction;
import node.Node;
import timer.ActionTimer;

public class MoveModifier extends DoubleValueAction {

	public MoveModifier(float duration, float fromX, float toX, float fromY, float toY) {
		this(duration, fromX, toX, fromY, toY, null);
	}

	public MoveModifier(float duration, float fromX, float toX, float fromY, float toY, ActionListener listener) {
		super(duration, fromX, toX, fromY, toY, listener, EaseFunction.LINEAR);
	}

	private MoveModifier(MoveModifier other) {
		super(other);
	}

	@Override
	protected void onSetInitialValues(Object target, float x, float y) {
		((Node) target).setPosition(x, y);
	}

	@Override
	protected void onSetValues(Object target, float percentDone, float x, float y) {
		((Node) target).setPosition(x, y);
	}

	public ActionTimer copy() {
		return new MoveModifier(this);
	}
}
