// Stand-in for the 2D engine's fixed-step engine: the update loop runs a(step) stepsPerSecond times a second,
// with the same step length each time (catching up with extra steps when it falls behind).
package engine;

import options.EngineOptions;

public class FixedStepEngine extends GameEngine {
	private final long stepNanos;

	public FixedStepEngine(EngineOptions options, int stepsPerSecond) {
		super(options);
		this.stepNanos = 1000000000L / stepsPerSecond;
	}

	@Override
	protected void tick() throws InterruptedException {
		final long next = getLastTick() + stepNanos;
		final long wait = next - System.nanoTime();
		if (wait > 0) {
			Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
		}
		if (isRunning()) {
			setLastTick(next);
			a(stepNanos);
		}
	}
}
