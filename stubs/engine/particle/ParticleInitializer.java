// Stand-in for the 2D engine's particle initializer: sets up a particle once, when it is spawned.
package engine.particle;

public interface ParticleInitializer {
	void init(Particle particle);
}
