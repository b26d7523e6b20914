// Stand-in for the 2D engine's slide-in ease: cubic ease-out, arriving fast and settling slowly into place.
package easing;

public final class SlideInEasing implements EaseFunction {
	private static final SlideInEasing INSTANCE = new SlideInEasing();

	private SlideInEasing() {
	}

	public static SlideInEasing getInstance() {
		return INSTANCE;
	}

	public float apply(float t) {
		final float rest = 1 - t;
		return 1 - rest * rest * rest;
	}
}
