/*
 * Carries a value across two posts: when run, it posts a NestedPostRunnable to GameApp, which then
 * calls the level screen's unlockWithCoins with that value.
 */
package app.game;

import com.valberia.jewelsmaze.GameApp;

final class DelayedPostRunnable implements Runnable {
  private final int value;
  
  final LevelScreen scene;
  
   DelayedPostRunnable(LevelScreen scene, int value) {
    this.scene = scene;
    this.value = value;
  }
  
  @Override
  public void run() {
    GameApp.instance.post(new NestedPostRunnable(this, this.value));
  }
}
