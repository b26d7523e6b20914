// Stand-in for the 2D engine's point emitter: every particle starts at one point.
package engine.particle;

public class PointEmitter implements Emitter {
	private final float x;
	private final float y;

	public PointEmitter(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void place(Particle particle) {
		particle.x = x;
		particle.y = y;
	}
}
