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
    LevelScreen.handlePostedValue(this.parent.scene, this.value);
  }
}
