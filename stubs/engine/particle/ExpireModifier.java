// Stand-in for the 2D engine's expire modifier: a particle dies when its age reaches the lifetime.
package engine.particle;

public class ExpireModifier implements ParticleModifier {
	private final float lifetime;

	public ExpireModifier(float lifetime) {
		this.lifetime = lifetime;
	}

	@Override
	public void update(Particle particle) {
		if (particle.age >= lifetime) {
			particle.dead = true;
		}
	}
}
