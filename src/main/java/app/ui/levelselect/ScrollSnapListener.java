/*
 * Runs when a scroll animation ends. If the scroller's top is below the scaled 80-unit margin, it
 * moves the scroller up to that margin; otherwise it moves the scroller down until its bottom
 * reaches the top of the bottom bar.
 */
package app.ui.levelselect;

import modifier.ActionListener;
import action.MoveAction;
import timer.ActionTimer;
import com.valberia.jewelsmaze.GameApp;

/**
 * Eases the level scroller back inside its bounds once a scroll animation ends.
 */
final class ScrollSnapListener implements ActionListener {
  final LevelSelectScene scene;
  
  ScrollSnapListener(LevelSelectScene scene) {
    this.scene = scene;
  }

  @Override
  public void onActionFinished(ActionTimer t, Object source) {
    if (scene.levelScroller == null) {
      return;
    }
    final float overbounceLimit = 80.0f * GameApp.displayScale;
    float diff = scene.levelScroller.getY() - overbounceLimit;
    if (diff > 0) {
      // The first MoveAction argument grows linearly with the overshoot: a diff of 100 gives 100 /
      // 50 * 0.08 * 0.32 = 0.0512.
      float speed = Math.abs(diff) / 50.0f * 0.08f * 0.32f;
      scene.levelScroller.addAction(new MoveAction(speed, scene.levelScroller.getY(), scene.levelScroller.getY() - diff));
    } else {
    // This is only checked when the top is within the margin. A positive diff is the gap between
    // the scroller's bottom and the bottom bar.
    diff = (scene.camera.getHeight() - scene.bottomBarHeight) - (scene.levelScroller.getY() + scene.levelScroller.getHeight());
      if (diff > 0) {
        float speed = Math.abs(diff) / 50.0f * 0.08f * 0.32f;
        scene.levelScroller.addAction(new MoveAction(speed, scene.levelScroller.getY(), scene.levelScroller.getY() + diff));
      }
    }
  }
};
