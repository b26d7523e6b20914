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
    /** First result value; also stored as best score when higher. */
    private final int score;
    /** Second result value; stored as best star count when higher. */
    private final int stars;

    /**
     * @param outer  Play scene.
     * @param score  First result value.
     * @param stars  Second result value.
     */
    LevelScoreSaveTask(LevelScene outer, int score, int stars) {
        this.outer = outer;
        this.score = score;
        this.stars = stars;
    }

    @Override
    public final void run() {
        GameMenu menu = GameApp.instance.getGameMenu();
        LevelRecord prev = menu.getRecord(outer.levelNumber);
        if (prev == null) {
            // First result for this level: the new score is stored as both current and best.
            menu.passedLevel(outer.levelNumber, score, score, stars);
        } else {
            // Current score is always replaced; the bests keep the maximum. Saved bests 5 and 9 with
            // a new 7 and 3 store 7, 7, 9.
            menu.updateLevel(outer.levelNumber, score, score > prev.bestScore ? score : prev.bestScore, stars > prev.stars ? stars : prev.stars);
        }
        // The record is stored before the scene is updated; syncCoins then precedes
        // onLevelFailed.
        LevelScene.onLevelPassed(outer);
        LevelScene.syncCoins(outer);
        LevelScene.onLevelFailed(outer);
    }
}
