// Stand-in for the 2D engine's move-Y action: moves the node's y from -> to; x stays.
package action;

import easing.EaseFunction;
import modifier.ActionListener;
import node.Node;
import timer.ActionTimer;

public class MoveAction extends SingleValueAction {

	public MoveAction(float duration, float fromY, float toY) {
		this(duration, fromY, toY, null, EaseFunction.LINEAR);
	}

	public MoveAction(float duration, float fromY, float toY, ActionListener listener) {
		this(duration, fromY, toY, listener, EaseFunction.LINEAR);
	}

	public MoveAction(float duration, float fromY, float toY, EaseFunction ease) {
		this(duration, fromY, toY, null, ease);
	}

	public MoveAction(float duration, float fromY, float toY, ActionListener listener, EaseFunction ease) {
		super(duration, fromY, toY, listener, ease);
	}

	private MoveAction(MoveAction other) {
		super(other);
	}

	@Override
	protected void onSetInitialValue(Object target, float y) {
		final Node node = (Node) target;
		node.setPosition(node.getX(), y);
	}

	@Override
	protected void onSetValue(Object target, float percentDone, float y) {
		final Node node = (Node) target;
		node.setPosition(node.getX(), y);
	}

	public ActionTimer copy() {
		return new MoveAction(this);
	}
}
