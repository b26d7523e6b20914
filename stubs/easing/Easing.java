// Stand-in for the 2D engine's bounce-out ease: lands, then bounces three times, each lower than the last.
package easing;

public final class Easing implements EaseFunction {
	private static final Easing INSTANCE = new Easing();

	private Easing() {
	}

	public static Easing getInstance() {
		return INSTANCE;
	}

	public float apply(float t) {
		if (t < 1 / 2.75f) {
			return 7.5625f * t * t;
		} else if (t < 2 / 2.75f) {
			t -= 1.5f / 2.75f;
			return 7.5625f * t * t + 0.75f;
		} else if (t < 2.5f / 2.75f) {
			t -= 2.25f / 2.75f;
			return 7.5625f * t * t + 0.9375f;
		} else {
			t -= 2.625f / 2.75f;
			return 7.5625f * t * t + 0.984375f;
		}
	}
}
