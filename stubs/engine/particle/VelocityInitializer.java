// Stand-in for the 2D engine's velocity initializer: a random speed in pixels per second along each axis.
package engine.particle;

public class VelocityInitializer implements ParticleInitializer {
	private final float minX;
	private final float maxX;
	private final float minY;
	private final float maxY;

	public VelocityInitializer(float minX, float maxX, float minY, float maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	@Override
	public void init(Particle particle) {
		particle.velocityX = ParticleEffect.random(minX, maxX);
		particle.velocityY = ParticleEffect.random(minY, maxY);
	}
}
