// Stand-in for the 2D engine's math helpers.
package util;

public final class MathUtils {
	private MathUtils() {
	}

	/** The value, kept within [min, max]. */
	public static int clamp(int min, int max, int value) {
		return Math.max(min, Math.min(max, value));
	}
}
