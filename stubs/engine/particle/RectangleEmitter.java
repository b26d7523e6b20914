// Stand-in for the 2D engine's rectangle emitter: particles start at random points of a rectangle given by its centre.
package engine.particle;

public class RectangleEmitter implements Emitter {
	private final float centerX;
	private final float centerY;
	private final float width;
	private final float height;

	public RectangleEmitter(float centerX, float centerY, float width, float height) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;
	}

	@Override
	public void place(Particle particle) {
		particle.x = ParticleEffect.random(centerX - width / 2, centerX + width / 2);
		particle.y = ParticleEffect.random(centerY - height / 2, centerY + height / 2);
	}
}
