// Stand-in for the 2D engine's fixed-step engine: the engine with its update loop running onUpdate(step)
// stepsPerSecond times a second.
package engine;

import options.EngineOptions;

public class FixedStepEngine extends GameEngine {
	public FixedStepEngine(EngineOptions options, int stepsPerSecond) {
		super(options, 1000000000L / stepsPerSecond);
	}
}
