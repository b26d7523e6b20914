// Stand-in for the 2D engine's slide-out ease: cubic ease-in, leaving slowly and speeding up.
package easing;

public final class SlideOutEasing implements EaseFunction {
	private static final SlideOutEasing INSTANCE = new SlideOutEasing();

	private SlideOutEasing() {
	}

	public static SlideOutEasing getInstance() {
		return INSTANCE;
	}

	public float apply(float t) {
		return t * t * t;
	}
}
