// Stand-in for the 2D engine's particle modifier: changes a particle by its age, on every update.
package engine.particle;

public interface ParticleModifier {
	void update(Particle particle);
}
