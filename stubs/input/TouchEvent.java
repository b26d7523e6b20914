// Stand-in for the 2D engine's touch event: one pointer's action at a point in scene (camera) coordinates.
package input;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;

	private final int action;
	private final int pointerId;
	private final float x;
	private final float y;
	private final MotionEvent motionEvent;

	public TouchEvent(int action, int pointerId, float x, float y, MotionEvent motionEvent) {
		this.action = action;
		this.pointerId = pointerId;
		this.x = x;
		this.y = y;
		this.motionEvent = motionEvent;
	}

	public int getAction() {
		return action;
	}

	public int getPointerId() {
		return pointerId;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public MotionEvent getMotionEvent() {
		return motionEvent;
	}
}
