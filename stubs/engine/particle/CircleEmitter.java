// Stand-in for the 2D engine's circle emitter: particles start at random points inside a circle.
package engine.particle;

public class CircleEmitter implements Emitter {
	private final float centerX;
	private final float centerY;
	private final float radius;

	public CircleEmitter(float centerX, float centerY, float radius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	@Override
	public void place(Particle particle) {
		final double angle = Math.random() * 2 * Math.PI;
		final double distance = radius * Math.sqrt(Math.random());
		particle.x = centerX + (float) (Math.cos(angle) * distance);
		particle.y = centerY + (float) (Math.sin(angle) * distance);
	}
}
