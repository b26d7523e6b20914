/*
 * Completes a moveTo: a moving tile returns to idle, the tween is dropped, the optional callback
 * runs and onMoveEnd follows.
 */
package game.board;

final class MoveDoneListener implements modifier.ActionListener {
   final Tile tile;
   private final Runnable callback;

   MoveDoneListener(Tile tile, Runnable callback) {
      this.tile = tile;
      this.callback = callback;
   }

   @Override
   public final void onActionFinished(timer.ActionTimer action, Object data) {
      if (this.tile.state == 1) {
         this.tile.state = 0;
      }

      this.tile.tween = null;
      // The callback runs first, so any moves it starts, as SwapRollback does, already mark tiles
      // as moving when onMoveEnd runs.
      if (this.callback != null) {
         this.callback.run();
      }

      this.tile.onMoveEnd();
   }
}
