// Stand-in for the 2D engine's alpha modifier: the particle's alpha from one value to another over a span of its age.
package engine.particle;

public class AlphaModifier extends SpanModifier {
	public AlphaModifier(float from, float to, float fromTime, float toTime) {
		super(from, to, fromTime, toTime);
	}

	@Override
	protected void set(Particle particle, float value) {
		particle.alpha = value;
	}
}
