// Stand-in for the 2D engine's rotation modifier: the particle's rotation from one value to another over a span of its age.
package engine.particle;

public class RotationModifier extends SpanModifier {
	public RotationModifier(float from, float to, float fromTime, float toTime) {
		super(from, to, fromTime, toTime);
	}

	@Override
	protected void set(Particle particle, float value) {
		particle.rotation = value;
	}
}
