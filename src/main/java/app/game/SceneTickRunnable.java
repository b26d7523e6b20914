/*
 * Runnable that calls the level screen's goBack when run.
 */
package app.game;

final class SceneTickRunnable implements Runnable {
  final LevelScreen scene;
  
   SceneTickRunnable(LevelScreen scene) {
    this.scene = scene;
  }
  
  @Override
  public void run() {
    this.scene.goBack();
  }
}
