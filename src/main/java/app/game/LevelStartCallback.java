package app.game;

import app.level.Level;
import modifier.ActionListener;
import timer.ActionTimer;

/**
 * Calls {@code setVisible(false)} on the active item, lays out and shows the next
 * panel, and passes it the level number, definition and index.
 */
final class LevelStartCallback implements ActionListener {

    /** Play scene; reached through for the active item and next panel. */
    final LevelScene outer;
    /**
     * left through padding are forwarded unchanged, in this order, to nextPanel.setScoreLayout before the panel
     * is shown.
     */
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int padding;
    /** Active level definition. */
    private final Level levelInfo;
    /**
     * Passed along with levelInfo; outer.levelNumber is read when the callback fires, not when it
     * is built.
     */
    private final int levelIndex;

    /**
     * @param outer      Play scene.
     * @param left       First layout value.
     * @param top        Second layout value.
     * @param right      Third layout value.
     * @param bottom     Fourth layout value.
     * @param padding    Fifth layout value.
     * @param levelInfo  Active level definition.
     * @param levelIndex Value passed to the next panel with the level.
     */
    LevelStartCallback(LevelScene outer, int left, int top, int right, int bottom, int padding, Level levelInfo, int levelIndex) {
        this.outer = outer;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.padding = padding;
        this.levelInfo = levelInfo;
        this.levelIndex = levelIndex;
    }

    @Override
    public final void onActionFinished(ActionTimer timer, Object data) {
        // The active item is switched off before the next panel is laid out and shown.
        outer.activeItem.setVisible(false);
        outer.nextPanel.setScoreLayout(left, top, right, bottom, padding);
        outer.nextPanel.open();
        // Data is handed over only after layout and open().
        outer.nextPanel.submitScore(outer.levelNumber, levelInfo, levelIndex);
    }
}
