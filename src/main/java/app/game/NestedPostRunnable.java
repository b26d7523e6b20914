/*
 * Second step of DelayedPostRunnable's post: calls the level screen's unlockWithCoins with the
 * value carried through both runnables.
 */
package app.game;

final class NestedPostRunnable implements Runnable {
  private final int value;
  
  final DelayedPostRunnable parent;
  
   NestedPostRunnable(DelayedPostRunnable parent, int value) {
    this.parent = parent;
    this.value = value;
  }
  
  @Override
  public void run() {
    this.parent.scene.unlockWithCoins(this.value);
  }
}
