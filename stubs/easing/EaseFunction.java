// Stand-in for the 2D engine's ease function: maps the fraction of an action's time done to the fraction of its
// change done.
package easing;

public interface EaseFunction {
	EaseFunction LINEAR = new EaseFunction() {
		public float apply(float t) {
			return t;
		}
	};

	/** t runs from 0 to 1. */
	float apply(float t);
}
