// Stand-in for the 2D engine's scale modifier: the particle's scale from one value to another over a span of its age.
package engine.particle;

public class ScaleModifier extends SpanModifier {
	public ScaleModifier(float from, float to, float fromTime, float toTime) {
		super(from, to, fromTime, toTime);
	}

	@Override
	protected void set(Particle particle, float value) {
		particle.scale = value;
	}
}
