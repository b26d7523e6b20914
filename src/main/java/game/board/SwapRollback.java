/*
 * BoardController attaches it to the second tile of a swap, and MoveDoneListener runs it when that
 * tile arrives. The return moves pass no callback, so an undo cannot trigger another rollback.
 */
package game.board;

// Moves both tiles back when the swap produced no match
final class SwapRollback implements Runnable {
   final BoardController owner;
   private final Board from;
   private final Board to;
   private final Tile fromTile;
   private final Tile toTile;

   SwapRollback(BoardController owner, Board from, Board to, Tile fromTile, Tile toTile) {
      this.owner = owner;
      this.from = from;
      this.to = to;
      this.fromTile = fromTile;
      this.toTile = toTile;
   }

   @Override
   public final void run() {
      if (!this.owner.canSwap(this.from, this.to)) {
         this.fromTile.moveTo(this.from, null);
         this.toTile.moveTo(this.to, null);
      }

   }
}
