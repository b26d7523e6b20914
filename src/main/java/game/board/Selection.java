/*
 * One pointer's pending swap: the pressed cell and its chosen neighbour, null when unused.
 */
package game.board;

final class Selection {
   final BoardController owner;
   public Board first;
   public Board second;

   Selection(BoardController owner) {
      this.owner = owner;
      this.first = null;
      this.second = null;
   }
}
