// Stand-in for the 2D engine's two-value tween: moves a pair of values from -> to together over its duration.
package action;

import easing.EaseFunction;
import modifier.ActionListener;

public abstract class DoubleValueAction extends SingleValueAction {
	private final float fromB;
	private final float toB;

	public DoubleValueAction(float duration, float fromA, float toA, float fromB, float toB,
			ActionListener listener, EaseFunction ease) {
		super(duration, fromA, toA, listener, ease);
		this.fromB = fromB;
		this.toB = toB;
	}

	protected DoubleValueAction(DoubleValueAction other) {
		super(other);
		this.fromB = other.fromB;
		this.toB = other.toB;
	}

	@Override
	protected final void onSetInitialValue(Object target, float valueA) {
		onSetInitialValues(target, valueA, fromB);
	}

	@Override
	protected final void onSetValue(Object target, float percentDone, float valueA) {
		onSetValues(target, percentDone, valueA, fromB + (toB - fromB) * percentDone);
	}

	protected abstract void onSetInitialValues(Object target, float valueA, float valueB);

	protected abstract void onSetValues(Object target, float percentDone, float valueA, float valueB);
}
