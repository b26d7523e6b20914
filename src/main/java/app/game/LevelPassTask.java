package app.game;

import com.valberia.jewelsmaze.GameApp;

/**
 * Level-passed handoff. Runs {@link LevelScene#playGoalAnimation(LevelScene)}, clears the
 * board callback and reports the {@code "level_pass"} event.
 */
final class LevelPassTask implements Runnable {

    /** Play scene; reached through for {@code levelNumber}. */
    final LevelScene outer;

    /** @param outer Play scene. */
    LevelPassTask(LevelScene outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        LevelScene.playGoalAnimation(outer);
        // Done after playGoalAnimation; null replaces any fail callback handed over by LevelFailTask.
        outer.board.slideOut(null);
        // Label carries the level number, e.g. "level-12".
        com.mobclick.android.MobclickAgent.onEvent(GameApp.instance, "level_pass", "level-" + outer.levelNumber);
    }
}
