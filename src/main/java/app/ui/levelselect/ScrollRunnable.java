package app.ui.levelselect;

import action.MoveAction;
import modifier.ActionListener;
import tween.ValueAction;

/**
 * Runs on the game thread: scrolls the list by a fling's speed, or moves it by a distance.
 */
final class ScrollRunnable implements Runnable {
  final LevelSelectScene scene;
  private final float distance;
  private final float duration;
  private final float velocity;
  private final ActionListener action;

  ScrollRunnable(LevelSelectScene scene, float distance, float duration, float velocity, ActionListener action, boolean isAuto) {
    this.scene = scene;
    this.distance = distance;
    this.duration = duration;
    this.velocity = velocity;
    this.action = action;
  }

  @Override
  public void run() {
    // For example, 500 px at duration 0.32 take 0.256 s.
    final float time = Math.abs(distance) / 50.0f * 0.08f * duration;
    if (time <= 0.0f) {
      return;
    }
    final LevelScroller scroller = scene.levelScroller;
    if (velocity != 0.0f) {
      // A fling: the list starts at the fling's speed and slows to a stop.
      scroller.addAction(new ValueAction(time, scene.normalizeFlingVelocity(velocity), 0.0f, action));
    } else {
      // A snap (isAuto is set then): the list moves by the distance.
      scroller.addAction(new MoveAction(time, scroller.getY(), scroller.getY() + distance, action));
    }
  }
};
