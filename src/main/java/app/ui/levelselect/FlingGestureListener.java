package app.ui.levelselect;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the screen's gestures into drags, flings and taps on the list.
 */
final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
  private final float flingThreshold;

  final LevelSelectScene scene;

  FlingGestureListener(LevelSelectScene scene, float threshold) {
    this.scene = scene;
    this.flingThreshold = threshold;
  }

  @Override
  public boolean onDown(MotionEvent event) {
    // A touch that ends without a fling or a tap snaps the list back on release.
    scene.snapRequested = true;
    return true;
  }

  @Override
  public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
    if (Math.abs(velocityY) < 500.0f || scene.leaving) {
      return false;
    }
    scene.snapRequested = false;
    if (Math.abs(velocityY) <= Math.abs(velocityX) || start == null || end == null) {
      return false;
    }
    scene.pendingSnap = false;
    if (start.getY() - end.getY() > flingThreshold) {
      return scene.handleFlingUp(start, end, velocityX, velocityY);
    }
    if (end.getY() - start.getY() > flingThreshold) {
      return scene.handleFlingDown(start, end, velocityX, velocityY);
    }
    return scene.snapAfterGesture(start, end, velocityX, velocityY);
  }

  @Override
  public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
    if (scene.snapRequested && !scene.leaving && scene.levelScroller != null && start != null && end != null
        && Math.abs(end.getX() - start.getX()) <= Math.abs(end.getY() - start.getY())) {
      // The list follows the finger; settleScroll snaps it back once the drag ends.
      scene.levelScroller.setPosition(scene.levelScroller.getX(), scene.levelScroller.getY() - distanceY);
      scene.pendingSnap = true;
    }
    return false;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    scene.snapRequested = false;
    return scene.handleTap(event);
  }
};
