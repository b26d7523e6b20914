// Stand-in for the 2D engine's span modifier base: moves one value of a particle from one number to another while
// the particle's age runs from one time to another.
package engine.particle;

public abstract class SpanModifier implements ParticleModifier {
	private final float from;
	private final float to;
	private final float fromTime;
	private final float toTime;

	protected SpanModifier(float from, float to, float fromTime, float toTime) {
		this.from = from;
		this.to = to;
		this.fromTime = fromTime;
		this.toTime = toTime;
	}

	@Override
	public void update(Particle particle) {
		if (particle.age >= fromTime && particle.age <= toTime) {
			set(particle, from + (to - from) * (particle.age - fromTime) / (toTime - fromTime));
		}
	}

	protected abstract void set(Particle particle, float value);
}
