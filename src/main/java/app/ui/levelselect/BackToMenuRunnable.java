/*
 * Posted by the back key handler; running it calls the scene's goBack.
 */
package app.ui.levelselect;

final class BackToMenuRunnable implements Runnable {
  final LevelSelectScene scene;
  
  BackToMenuRunnable(LevelSelectScene scene) {
    this.scene = scene;
  }

  @Override
  public void run() {
    scene.goBack();
  }
};
