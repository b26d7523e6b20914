package app.game;

import com.valberia.jewelsmaze.GameApp;

/**
 * Schedules a call of {@code open()} on the play scene's tool panel on the game
 * thread.
 */
final class PostResetTask implements Runnable {

    /** Play scene owning the panel. */
    final LevelScene outer;

    /** @param outer Play scene. */
    PostResetTask(LevelScene outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Posted rather than called directly, unlike HideOverlayTask; open() runs after run()
        // returns.
        GameApp.instance.post(new Runnable() {
            public final void run() {
                outer.pauseScreen.open();
            }
        });
    }
}
