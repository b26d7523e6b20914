// Stand-in for the 2D engine's saved camera state: the camera's rectangle, as saveState() took it.
package state;

public final class SavedState {
	final float x;
	final float y;
	final float width;
	final float height;

	public SavedState(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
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
}
