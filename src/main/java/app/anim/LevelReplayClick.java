package app.anim;

import com.valberia.jewelsmaze.GameApp;

/**
 * Touch callback for the next-level button (field replayButton, region 292). It posts
 * LevelReplayAction.
 */
final class LevelReplayClick implements Runnable {

    final LevelCompleteScreen screen;

    LevelReplayClick(LevelCompleteScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameApp.instance.post(new LevelReplayAction(this));
    }
}
