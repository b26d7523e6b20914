/*
 * Back button action; it posts a DeferredSceneExit to GameApp rather than calling the scene's
 * goBack itself.
 */
package app.ui.levelselect;

import com.valberia.jewelsmaze.GameApp;

final class ExitRequestRunnable implements Runnable {
  final LevelSelectScene scene;
  
  ExitRequestRunnable(LevelSelectScene scene) {
    this.scene = scene;
  }

  @Override
  public void run() {
    GameApp.instance.post(new DeferredSceneExit(this));
  }
};
