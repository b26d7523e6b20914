/*
 * Calls goBack on the scene of the ExitRequestRunnable that posted it.
 */
package app.ui.levelselect;

final class DeferredSceneExit implements Runnable {
  final ExitRequestRunnable parent;
  
  DeferredSceneExit(ExitRequestRunnable parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.scene.goBack();
  }
};
