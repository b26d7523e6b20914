/*
 * Runs when a slideTo sequence ends: a tile in state 1 returns to idle while removing or removed
 * states are kept, the tween reference is cleared and onMoveEnd runs.
 */
package game.board;

final class ClearDoneListener implements modifier.ActionListener {
   final Tile tile;

   ClearDoneListener(Tile tile) {
      this.tile = tile;
   }

   @Override
   public final void onActionFinished(timer.ActionTimer action, Object data) {
      if (this.tile.state == 1) {
         this.tile.state = 0;
      }

      this.tile.tween = null;
      this.tile.onMoveEnd();
   }
}
