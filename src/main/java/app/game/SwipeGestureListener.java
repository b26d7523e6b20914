/*
 * Gesture handler for the level screen: vertical scrolls drag the level board and fast vertical
 * flings are passed to the screen as up, down or snap. It shares three flags with the screen:
 * pendingInput, set on touch-down and cleared by a fast fling or a tap; inputLocked, which blocks
 * dragging and flinging; and pendingRestart, set while dragging and cleared by a handled vertical
 * fling.
 */
package app.game;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
  private final float flingThreshold;
  
  final LevelScreen scene;
  
  public SwipeGestureListener(LevelScreen scene, float threshold) {
    this.scene = scene;
    this.flingThreshold = 50.0F;
  }
  
  @Override
  public boolean onDown(MotionEvent event) {
    // Returning true on down lets the detector go on to report scrolls, flings and taps for this
    // gesture.
    this.scene.pendingInput = true;
    return true;
  }
  
  @Override
  public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
    // Flings with a vertical speed under 500, or any fling while input is locked, are not handled.
    if (Math.abs(velocityY) < 500.0F || this.scene.inputLocked)
      return false; 
    // pendingInput is cleared before the direction checks, so even a fling rejected as horizontal
    // ends the drag.
    this.scene.pendingInput = false;
    float threshold = this.flingThreshold;
    boolean vertical = (Math.abs(velocityY) > Math.abs(velocityX));
    if (!vertical || start == null || end == null)
      return false; 
    if (this.scene.pendingRestart)
      this.scene.pendingRestart = false; 
    // Direction by travelled distance against the threshold of 50: start y 400 and end y 300 is
    // 100 upward, so onFlingUp; a 30 move either way goes to onFlingSnap.
    return (start.getY() - end.getY() > threshold) ? this.scene.onFlingUp(start, end, velocityX, velocityY) : ((end.getY() - start.getY() > threshold) ? this.scene.onFlingDown(start, end, velocityX, velocityY) : this.scene.onFlingSnap(start, end, velocityX, velocityY));
  }
  
  @Override
  public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
    if (this.scene.pendingInput && !this.scene.inputLocked && start != null && end != null) {
      float dx = end.getX() - start.getX();
      float dy = end.getY() - start.getY();
      // Only moves at least as vertical as horizontal drag the board; subtracting distanceY, which
      // is the previous y minus the current y, moves the board with the finger.
      if (!(Math.abs(dx) > Math.abs(dy))) {
        this.scene.levelBoard.setPosition(this.scene.levelBoard.getX(), this.scene.levelBoard.getY() - distanceY);
        this.scene.pendingRestart = true;
      } 
    } 
    // Returns false so scrolls are not reported as consumed.
    return false;
  }
  
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    this.scene.pendingInput = false;
    return this.scene.onBoardTap(event);
  }
}
