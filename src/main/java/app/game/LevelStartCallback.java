package app.game;

import app.level.Level;
import modifier.ActionListener;
import timer.ActionTimer;

/**
 * Calls {@code setVisible(false)} on the active item, lays out and shows the next
 * panel, and passes it the level number, definition and total score.
 */
final class LevelStartCallback implements ActionListener {

    /** Play scene; reached through for the active item and next panel. */
    final LevelScene outer;
    /**
     * baseScore through bestScore are forwarded unchanged, in this order, to completeScreen.setScores before the panel
     * is shown.
     */
    private final int baseScore;
    private final int timeLeft;
    private final int bonusScore;
    private final int stars;
    private final int bestScore;
    /** Active level definition. */
    private final Level levelInfo;
    /**
     * Passed along with levelInfo; outer.levelNumber is read when the callback fires, not when it
     * is built.
     */
    private final int totalScore;

    /**
     * @param outer      Play scene.
     * @param baseScore  First score value.
     * @param timeLeft   Second score value.
     * @param bonusScore Third score value.
     * @param stars      Fourth score value.
     * @param bestScore  Fifth score value.
     * @param levelInfo  Active level definition.
     * @param totalScore Value passed to the next panel with the level.
     */
    LevelStartCallback(LevelScene outer, int baseScore, int timeLeft, int bonusScore, int stars, int bestScore, Level levelInfo, int totalScore) {
        this.outer = outer;
        this.baseScore = baseScore;
        this.timeLeft = timeLeft;
        this.bonusScore = bonusScore;
        this.stars = stars;
        this.bestScore = bestScore;
        this.levelInfo = levelInfo;
        this.totalScore = totalScore;
    }

    @Override
    public final void onActionFinished(ActionTimer timer, Object data) {
        // The active item is switched off before the next panel is laid out and shown.
        outer.activeItem.setVisible(false);
        outer.completeScreen.setScores(baseScore, timeLeft, bonusScore, stars, bestScore);
        outer.completeScreen.open();
        // Data is handed over only after layout and open().
        outer.completeScreen.submitScore(outer.levelNumber, levelInfo, totalScore);
    }
}
