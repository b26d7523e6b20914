// Stand-in for the 2D engine's move-X action: moves the node's x from -> to; y stays.
package modifier;

import action.SingleValueAction;
import easing.EaseFunction;
import node.Node;
import timer.ActionTimer;

public class MoveXAction extends SingleValueAction {

	public MoveXAction(float duration, float fromX, float toX) {
		this(duration, fromX, toX, null, EaseFunction.LINEAR);
	}

	public MoveXAction(float duration, float fromX, float toX, ActionListener listener, EaseFunction ease) {
		super(duration, fromX, toX, listener, ease);
	}

	private MoveXAction(MoveXAction other) {
		super(other);
	}

	@Override
	protected void onSetInitialValue(Object target, float x) {
		final Node node = (Node) target;
		node.setPosition(x, node.getY());
	}

	@Override
	protected void onSetValue(Object target, float percentDone, float x) {
		final Node node = (Node) target;
		node.setPosition(x, node.getY());
	}

	public ActionTimer copy() {
		return new MoveXAction(this);
	}
}
