// Stand-in for the 2D engine's rotation initializer: a random starting angle in degrees.
package engine.particle;

public class RotationInitializer implements ParticleInitializer {
	private final float min;
	private final float max;

	public RotationInitializer(float min, float max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public void init(Particle particle) {
		particle.rotation = ParticleEffect.random(min, max);
	}
}
