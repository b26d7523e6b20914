/*
 * Runs after a match and adds effects that grow with its size. Four or more matches queue board
 * shakes on this tile. Five or more also create an effect tile from this cell, slide it down its
 * column and play sound 26.
 */
package game.board;

import actions.ReplayActor;
import app.jewels.support.SoundManager;
import action.DelayAction;

import java.util.List;

final class MatchCheck implements Runnable {
    private final Board tile;
    private final List matches;
    final GameBoard board;
    private final int index;

    MatchCheck(GameBoard board, List matches, Board tile, int index) {
        this.board = board;

        this.matches = matches;
        this.tile = tile;
        this.index = index;
    }

    @Override
    public final void run() {
        if (this.matches.size() >= 4) {
            // one shake per match beyond three
            int size = this.matches.size() - 4 + 1;
            for (int i = 0; i < size; i++) {
                // Delays grow in steps of 0.35 s: six matches queue three shakes, at 0.35, 0.70
                // and 1.05 s.
                this.tile.addAction(new DelayAction(0.35F * (i + 1), new BoardShake(this.board)));
            }
        }
        if (this.matches.size() >= 5) {
            Tile effect = GameBoard.createTile(this.tile, this.index);
            effect.setPosition(this.tile.getX() + (this.tile.getWidth() - effect.getWidth()) / 2.0F, this.tile.getY() + (this.tile.getHeight() - effect.getHeight()) / 2.0F);
            effect.setOverlay(new ReplayActor(effect, 2));
            this.tile.setPiece(effect);
            // Scans from the column's lastFilledRow down to just past this tile's row and slides
            // the effect to the first empty cell found; if none is empty, the effect simply stays
            // as this tile's piece.
            for (int i = this.board.lastFilledRow[this.tile.getColumn()]; i > this.tile.getRow(); i--) {
                Board cell = this.board.tiles[i][this.tile.getColumn()];
                if ((cell != null) && (cell.isEmpty()))
                {
                    effect.setCell(cell);
                    effect.slideTo(cell);
                    break;
                }
            }
            SoundManager.INSTANCE.playSound(26);
        }
    }
}
