// Stand-in for the 2D engine's scale-about-a-centre action: sets the node's scale centre, then scales from -> to.
package modifiers;

import action.ValueAction;
import node.Node;
import timer.ActionTimer;

public class ScaleFromTo extends ValueAction {
	private final float centerX;
	private final float centerY;

	public ScaleFromTo(float duration, float fromScale, float toScale, float centerX, float centerY) {
		super(duration, fromScale, toScale);
		this.centerX = centerX;
		this.centerY = centerY;
	}

	private ScaleFromTo(ScaleFromTo other) {
		super(other);
		this.centerX = other.centerX;
		this.centerY = other.centerY;
	}

	@Override
	protected void onSetInitialValues(Object target, float scaleX, float scaleY) {
		((Node) target).setScaleCenter(centerX, centerY);
		super.onSetInitialValues(target, scaleX, scaleY);
	}

	@Override
	public ActionTimer copy() {
		return new ScaleFromTo(this);
	}
}
