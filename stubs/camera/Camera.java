// Stand-in for the 2D engine's camera: the visible rectangle of the scene, in scene units (here screen pixels).
package camera;

import state.SavedState;

public class Camera {
	private final SavedState initial;
	private float x;
	private float y;
	private float width;
	private float height;

	public Camera(float x, float y, float width, float height) {
		this.initial = new SavedState(x, y, width, height);
		restore(initial);
	}

	/** Nothing is projected (the GL draws nothing), so the depth range is not kept. */
	public void setZClippingPlanes(float near, float far) {
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	private void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public SavedState saveState() {
		return new SavedState(x, y, width, height);
	}

	public void restore(SavedState state) {
		set(state.getX(), state.getY(), state.getWidth(), state.getHeight());
	}

	/** Back to the rectangle the camera was made with. */
	public void reset() {
		restore(initial);
	}
}
