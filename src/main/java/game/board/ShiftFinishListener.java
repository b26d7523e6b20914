package game.board;

import app.maze.LevelGrid;
import modifier.ActionListener;
import timer.ActionTimer;

/**
 * Removes the line sweep animation {@link #group} from the board once its delay has elapsed.
 */
final class ShiftFinishListener implements ActionListener {

    /** Owning game board. */
    final GameBoard board;

    /** The sweep animation to remove. */
    private final LevelGrid group;

    ShiftFinishListener(GameBoard board, LevelGrid group) {
        this.board = board;
        this.group = group;
    }

    /**
     * Triggered after the delay added in {@link GameBoard#sweepLine}.
     */
    @Override
    public final void onActionFinished(ActionTimer timer, Object source) {
        // The animation stays on the board until this delay ends; the delay is set from the length
        // of the sweep.
        board.removeChild(group);
    }

}
