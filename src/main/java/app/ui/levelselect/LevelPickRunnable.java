/*
 * Action that handleTap gives the tapped level item; running it posts a LevelLaunchRunnable
 * carrying itself and the tapped level's index.
 */
package app.ui.levelselect;

import com.valberia.jewelsmaze.GameApp;

final class LevelPickRunnable implements Runnable {
  private final int levelIndex;
  final LevelSelectScene scene;

  LevelPickRunnable(LevelSelectScene scene, int levelIndex) {
    this.scene = scene;
    
    this.levelIndex = levelIndex;
  }

  @Override
  public void run() {
    GameApp.instance.post(new LevelLaunchRunnable(this, levelIndex));
  }
};
