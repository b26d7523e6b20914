// Stand-in for the 2D engine's single-value tween: moves one value from -> to over its duration, eased.
package action;

import easing.EaseFunction;
import modifier.ActionListener;

public abstract class SingleValueAction extends BaseAction {
	private final float duration;
	private final float fromValue;
	private final float toValue;
	private final EaseFunction ease;
	private float elapsed;
	private boolean started;

	public SingleValueAction(float duration, float fromValue, float toValue, ActionListener listener,
			EaseFunction ease) {
		super(listener);
		this.duration = duration;
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.ease = ease;
	}

	protected SingleValueAction(SingleValueAction other) {
		this(other.duration, other.fromValue, other.toValue, other.listener, other.ease);
	}

	public float getDuration() {
		return duration;
	}

	public void update(float seconds, Object target) {
		if (finished) {
			return;
		}
		if (!started) {
			started = true;
			onSetInitialValue(target, fromValue);
		}
		elapsed = Math.min(elapsed + seconds, duration);
		final float percentDone = duration > 0 ? ease.apply(elapsed / duration) : 1;
		onSetValue(target, percentDone, fromValue + (toValue - fromValue) * percentDone);
		if (elapsed >= duration) {
			finish(target);
		}
	}

	public void reset() {
		finished = false;
		started = false;
		elapsed = 0;
	}

	/** Called once, on the first update, with the start value. */
	protected abstract void onSetInitialValue(Object target, float value);

	/** Called on every update with the eased fraction done and the value reached. */
	protected abstract void onSetValue(Object target, float percentDone, float value);
}
