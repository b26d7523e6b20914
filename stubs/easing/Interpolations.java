// Stand-in for the 2D engine's ease factory: linear and ease-out (fast start, slowing to the end).
package easing;

public final class Interpolations {
	private static final EaseFunction EASE_OUT = new EaseFunction() {
		public float apply(float t) {
			return 1 - (1 - t) * (1 - t);
		}
	};

	private Interpolations() {
	}

	public static EaseFunction linear() {
		return EaseFunction.LINEAR;
	}

	public static EaseFunction easeOut() {
		return EASE_OUT;
	}
}
