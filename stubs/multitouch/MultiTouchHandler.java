// Stand-in for the 2D engine's multitouch controller: turns every pointer of a MotionEvent into a touch for the engine.
package multitouch;

import android.os.Build;
import android.view.MotionEvent;

import camera.Camera;
import engine.GameEngine;
import input.TouchEvent;

public class MultiTouchHandler {
	/** Needs the pointer API (Android 2.0, API level 5). */
	public MultiTouchHandler() throws MultiTouchException {
		if (Build.VERSION.SDK_INT < 5) {
			throw new MultiTouchException("Multitouch needs API level 5");
		}
	}

	/** Sends the event's touches to the engine, scaled from view pixels to the engine's camera. */
	public void onTouch(GameEngine engine, MotionEvent event, float scaleX, float scaleY) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			send(engine, event, event.getActionIndex(), TouchEvent.ACTION_DOWN, scaleX, scaleY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			send(engine, event, event.getActionIndex(), TouchEvent.ACTION_UP, scaleX, scaleY);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			for (int i = 0; i < event.getPointerCount(); i++) {
				send(engine, event, i, event.getActionMasked(), scaleX, scaleY);
			}
			break;
		default:
			break;
		}
	}

	private static void send(GameEngine engine, MotionEvent event, int index, int action, float scaleX, float scaleY) {
		final Camera camera = engine.getCamera();
		engine.onTouchEvent(new TouchEvent(action, event.getPointerId(index), camera.getX() + event.getX(index) * scaleX,
				camera.getY() + event.getY(index) * scaleY, MotionEvent.obtain(event)));
	}
}
