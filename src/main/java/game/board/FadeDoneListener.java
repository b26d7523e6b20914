/*
 * Finishes a tile's removal fade: it marks the tile removed, applies any overlay to the cell and
 * posts the caller's callback through GameApp. The overlay is applied directly on the engine's
 * update thread; from any other thread it is deferred as a BoardRemoveTask.
 */
package game.board;

import com.valberia.jewelsmaze.GameApp;

final class FadeDoneListener implements modifier.ActionListener {
   final Tile tile;
   private final Board cell;
   private final Runnable callback;

   FadeDoneListener(Tile tile, Board cell, Runnable callback) {
      this.tile = tile;
      this.cell = cell;
      this.callback = callback;
   }

   @Override
   public final void onActionFinished(timer.ActionTimer action, Object data) {
      // State 3 makes onUpdate and drawSelf skip both effects and the overlay.
      this.tile.state = 3;
      if (this.tile.overlay != null) {
         if (GameApp.instance.getEngine().isUpdateThread()) {
            this.tile.overlay.apply(this.cell);
         } else {
            GameApp.instance.post(new BoardRemoveTask(this, this.cell));
         }
      }

      // Posted whether or not an overlay exists, so the caller always hears that the fade ended.
      GameApp.instance.post(this.callback);
   }
}
