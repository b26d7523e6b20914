package game.board;

import app.jewels.support.SoundManager;
import modifier.ActionListener;
import timer.ActionTimer;

/**
 * Makes the tiles of the current hint glow when the hint timer fires.
 */
final class ClearHighlightListener implements ActionListener {

    /** Owning board. */
    final GameBoard board;

    ClearHighlightListener(GameBoard board) {
        this.board = board;
    }

    /**
     * Called when the board's hint timer has elapsed.
     */
    @Override
    public final void onActionFinished(ActionTimer timer, Object source) {
        // Only a current hint glows; with no hint the timer has no effect.
        if (board.linkedTiles != null) {
            for (int i = 0; i < board.linkedTiles.size(); i++) {
                ((Board) board.linkedTiles.get(i)).startGlow();
            }
            // Played once per firing, however many tiles glow.
            SoundManager.INSTANCE.playSound(28);
            return;
        }
    }

}
