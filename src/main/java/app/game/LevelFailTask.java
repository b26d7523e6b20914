package app.game;

import com.valberia.jewelsmaze.GameApp;

/**
 * Game-over handoff. Hands the board a callback that applies the failure UI
 * and reports the {@code "level_fail"} event.
 */
final class LevelFailTask implements Runnable {

    /** Play scene; reached through for the failure UI hooks. */
    final LevelScene outer;

    /** @param outer Play scene. */
    LevelFailTask(LevelScene outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // The failure UI waits until the board invokes this callback, while the event below is
        // sent at once.
        outer.board.slideOut(new Runnable() {
            public final void run() {
                outer.resultScreen.open();
                // syncCoins precedes onLevelFailed, in the same order as LevelScoreSaveTask.
                LevelScene.syncCoins(outer);
                LevelScene.onLevelFailed(outer);
            }
        });
        com.mobclick.android.MobclickAgent.onEvent(GameApp.instance, "level_fail", "level-" + outer.levelNumber);
    }
}
