/*
 * Turns touch input into tile swaps and forwards animation, scoring and refill requests to
 * GameBoard. Each of up to ten pointers has its own Selection: a press picks a first cell, a drag
 * or release finds a neighbouring second cell, and a release with a second cell swaps the two
 * tiles, attaching a SwapRollback that undoes the swap when canSwap finds no link. A tap with no
 * neighbour leaves the cell held, so a later tap on one of its neighbours completes the swap. Tile
 * reaches the controller through the static instance field.
 */
package game.board;

import app.jewels.support.SoundManager;
import app.maze.CloseButton;
import app.maze.TimerBar;
import app.scene.actor.DoubleEmitter;
import app.scene.actor.Indicator;
import app.scene.actor.TimedActor;
import input.TouchEvent;
import util.MathUtils;

import java.util.List;

public final class BoardController {
   /**
    * One slot per pointer id; onTouch ignores ids of 10 or more.
    */
   private final Selection[] pairs = new Selection[10];
   // Cell that stays selected after a tap that did not lead to a swap
   private Board heldCell = null;
   private final GameScene context;
   private final GameBoard board;
   private final LevelPanel levelPanel;
   private final TimerBar timerBar;
   /**
    * Tile.onMoveEnd calls refill through this field, so it has to be set before any tile finishes
    * a move.
    */
   public static BoardController instance = null;

   public BoardController(GameScene scene, GameBoard gameBoard, LevelPanel panel, TimerBar timerBar) {
      this.context = scene;
      this.board = gameBoard;
      this.levelPanel = panel;
      this.timerBar = timerBar;
      // Creates the ten Selection slots; onTouch would dereference a null slot without this.
      this.resetBoard();
   }

   public static void prepare() {
   }

   /**
    * Replaces every Selection, so touches in progress are dropped with their sparks stopped, and
    * stops the held cell's spark before clearing it.
    */
   public final void resetBoard() {
      for(int i = 0; i < this.pairs.length; ++i) {
         if (this.pairs[i] != null && this.pairs[i].first != null) {
            this.pairs[i].first.stopSpark();
         }
         this.pairs[i] = new Selection(this);
      }

      if (this.heldCell != null) {
         this.heldCell.stopSpark();
         this.heldCell = null;
      }
   }

   public final void playStep(int moves) {
      this.levelPanel.setMoves(moves);
   }

   /**
    * Action 0 picks the first cell, 2 tracks a neighbour under the finger, 1 completes a swap or
    * holds the cell, and 3 abandons the selection.
    */
   public final void onTouch(TouchEvent event, float x, float y) {
      int index = event.getPointerId();
      if (index < 10) {
         Selection selection = this.pairs[index];
         switch (event.getAction()) {
            case 0:
               // index is reused as the row under the touch point
               index = MathUtils.clamp(0, 8, (int)(y / this.board.getCellSize()));
               // Example: with a cell size of 80, a touch at x 170, y 250 gives column 170 / 80 =
               // 2 and row 250 / 80 = 3.
               int column = MathUtils.clamp(0, 6, (int)(x / this.board.getCellSize()));
               Board cell = this.board.getCell(index, column);
               // contains checks the exact point against the cell; isEmpty is tested before
               // getPiece, and both cell and piece must be idle so a moving tile cannot be
               // grabbed.
               if (cell != null && cell.contains(x, y) && cell.isIdle() && !cell.isEmpty() && cell.getPiece().isIdle()) {
                  selection.first = cell;
                  selection.first.startSpark();
               }
               break;
            case 1:
               if (selection.first != null) {
                  selection.first.stopSpark();
                  List neighbors = selection.first.getNeighbors();
                  boolean searching = true;

                  // Takes the first idle neighbour under the release point; a neighbour already
                  // recorded during a drag is skipped here but stays as second.
                  for(int i = 0; i < neighbors.size() && searching; ++i) {
                     Board neighbor = (Board)neighbors.get(i);
                     if (neighbor != selection.second && neighbor.contains(x, y) && neighbor.isIdle() && neighbor.getPiece() != null && neighbor.getPiece().isIdle()) {
                        selection.second = neighbor;
                        searching = false;
                     }
                  }

                  // No neighbour was hit, so this was a tap: pair it with the held cell or hold
                  // this cell.
                  if (selection.second == null) {
                     if (this.heldCell != null) {
                        neighbors = this.heldCell.getNeighbors();
                        searching = true;

                        // A release over a neighbour of the held cell swaps the held cell with it,
                        // replacing this touch's first cell.
                        for(int i = 0; i < neighbors.size(); ++i) {
                           Board neighbor = (Board)neighbors.get(i);
                           if (neighbor != selection.second && neighbor.contains(x, y) && neighbor.isIdle() && neighbor.getPiece() != null && neighbor.getPiece().isIdle()) {
                              selection.first = this.heldCell;
                              selection.second = neighbor;
                              this.heldCell.stopSpark();
                              this.heldCell = null;
                              searching = false;
                              break;
                           }
                        }

                        // No neighbour of the held cell was hit, so the newly tapped cell becomes
                        // the held one and gets its spark back.
                        if (searching) {
                           this.heldCell.stopSpark();
                           this.heldCell = selection.first;
                           this.heldCell.startSpark();
                        }
                     } else {
                        // Nothing held yet: the tapped cell stays selected with its spark on.
                        this.heldCell = selection.first;
                        this.heldCell.startSpark();
                     }
                  }

                  if (selection.second != null) {
                     Board from = selection.first;
                     Board to = selection.second;
                     Tile fromTile = from.getPiece();
                     Tile toTile = to.getPiece();
                     // Both tiles are checked again because they may have started moving since
                     // selection; only the second move carries SwapRollback, so the link check
                     // runs once, after that tile arrives.
                     if (fromTile != null && fromTile.isIdle() && toTile != null && toTile.isIdle()) {
                        fromTile.moveTo(to, null);
                        toTile.moveTo(from, new SwapRollback(this, from, to, fromTile, toTile));
                     }

                     if (this.heldCell != null) {
                        this.heldCell.stopSpark();
                        this.heldCell = null;
                     }
                  }
               }

               // The slot is cleared on every release so the pointer id starts fresh; a held cell
               // survives only in heldCell.
               selection.first = null;
               selection.second = null;
               break;
            case 2:
               if (selection.first != null) {
                  boolean searching = true;
                  List neighbors = selection.first.getNeighbors();

                  for(int i = 0; i < neighbors.size() && searching; ++i) {
                     Board neighbor = (Board)neighbors.get(i);
                     if (neighbor != selection.second && neighbor.contains(x, y) && neighbor.isIdle() && neighbor.getPiece() != null && neighbor.getPiece().isIdle()) {
                        selection.second = neighbor;
                        searching = false;
                     }
                  }
               }
               break;
            // Cancel drops the selection without swapping or holding a cell.
            case 3:
               if (selection.first != null) {
                  selection.first.stopSpark();
               }

               selection.first = null;
               selection.second = null;
         }
      }

   }

   public final void removeCell(Board cell) {
      this.board.showHint(cell);
   }

   public final void animateCellTo(Board cell, DoubleEmitter emitter) {
      this.board.flyTileTo(cell, emitter, this.timerBar);
   }

   public final void animateCellFall(Board cell, TimedActor actor) {
      this.board.flyPieceTo(cell, actor, this.levelPanel);
   }

   public final void animateCellScore(Board cell, Indicator indicator) {
      this.board.sweepLine(cell, indicator);
   }

   /**
    * SwapRollback treats false as a swap to undo.
    */
   public final boolean canSwap(Board first, Board second) {
      return this.board.hasLinks(first, second);
   }

   /**
    * Tile.onMoveEnd calls this after each finished move or slide, so match resolution runs every
    * time a tile settles.
    */
   public final void refill() {
      this.board.resolveMatches();
   }

   /**
    * Animates each non-empty, non-special neighbour with an idle piece, delays growing by 0.1 per
    * affected neighbour, numbers the score popups 0, 1, 2 in that order, then requests a refill
    * and adds a CloseButton on the cell that runs ShowGoalTask when clicked.
    */
   public final void cascade(Board cell) {
      List neighbors = cell.getNeighbors();
      int count = 0;

      for(int i = 0; i < neighbors.size(); ++i) {
         Board neighbor = (Board)neighbors.get(i);
         if (!neighbor.isEmpty() && !neighbor.isSpecial() && neighbor.getPiece().isIdle()) {
            // Stagger the animation of each affected neighbour
            neighbor.animate(0.1F * count, null);
            this.board.showScorePopup(count, neighbor);
            ++count;
         }
      }

      this.board.requestRefill();
      CloseButton button = new CloseButton(cell);
      button.setOnClick(new ShowGoalTask(this.board, button));
      this.board.addChild(button);
      SoundManager.INSTANCE.playSound(17);
   }

   public final void flush() {
      this.board.requestRefill();
   }
}
