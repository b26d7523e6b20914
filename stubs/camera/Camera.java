// Stand-in for the 2D engine's camera: the visible rectangle of the scene, in scene units (here screen pixels).
package camera;

import state.SavedState;

public class Camera {
	private final float initialX;
	private final float initialY;
	private final float initialWidth;
	private final float initialHeight;
	private float x;
	private float y;
	private float width;
	private float height;
	private float zNear = -1;
	private float zFar = 1;

	public Camera(float x, float y, float width, float height) {
		this.initialX = x;
		this.initialY = y;
		this.initialWidth = width;
		this.initialHeight = height;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setZClippingPlanes(float near, float far) {
		this.zNear = near;
		this.zFar = far;
	}

	public float getZNear() {
		return zNear;
	}

	public float getZFar() {
		return zFar;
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

	public void set(float x, float y, float width, float height) {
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
		set(initialX, initialY, initialWidth, initialHeight);
	}
}
