// Stand-in for the 2D engine's particle emitter: where a new particle starts.
package engine.particle;

public interface Emitter {
	void place(Particle particle);
}
