// Stand-in for the 2D engine's interval timer: an update handler that runs its onTick hook once every interval.
package timer;

import update.ScaleListener;

public abstract class IntervalTimer implements ScaleListener {
	private final float interval;
	private float elapsed;

	public IntervalTimer(float interval) {
		this.interval = interval;
	}

	public void onUpdate(float seconds) {
		elapsed += seconds;
		if (elapsed >= interval) {
			elapsed -= interval;
			onTick();
		}
	}

	/** Runs once per interval, on the update thread. */
	protected abstract void onTick();
}
