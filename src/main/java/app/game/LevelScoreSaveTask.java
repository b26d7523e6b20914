package app.game;

import menu.GameMenu;
import progress.LevelRecord;
import com.valberia.jewelsmaze.GameApp;

/**
 * Stores the result of the current level, keeping the higher of the new and
 * the saved best values, then updates the play scene.
 */
final class LevelScoreSaveTask implements Runnable {

    /** Play scene owning the HUD panels. */
    final LevelScene outer;
    /** First result value; also stored as best row when higher. */
    private final int row;
    /** Second result value; stored as best column when higher. */
    private final int column;

    /**
     * @param outer  Play scene.
     * @param row    First result value.
     * @param column Second result value.
     */
    LevelScoreSaveTask(LevelScene outer, int row, int column) {
        this.outer = outer;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void run() {
        GameMenu menu = GameApp.instance2.getGameMenu();
        LevelRecord prev = menu.getRecord(outer.levelNumber);
        if (prev == null) {
            // First result for this level: the new row is stored as both current and best.
            menu.passedLevel(outer.levelNumber, row, row, column);
        } else {
            // Current row is always replaced; the bests keep the maximum. Saved bests 5 and 9 with
            // a new 7 and 3 store 7, 7, 9.
            menu.updateLevel(outer.levelNumber, row, row > prev.bestScore ? row : prev.bestScore, column > prev.stars ? column : prev.stars);
        }
        // The record is stored before the scene is updated; syncCoins then precedes
        // onLevelFailed.
        LevelScene.onLevelPassed(outer);
        LevelScene.syncCoins(outer);
        LevelScene.onLevelFailed(outer);
    }
}
