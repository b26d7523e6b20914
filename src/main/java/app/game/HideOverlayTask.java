package app.game;

/** Calls {@code open()} on the play scene's tool panel. */
final class HideOverlayTask implements Runnable {

    /** Play scene that owns the tool panel. */
    final LevelScene outer;

    /** @param outer Play scene. */
    HideOverlayTask(LevelScene outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Runs on the caller's thread; PostResetTask posts the same call instead.
        outer.pauseScreen.open();
    }
}
