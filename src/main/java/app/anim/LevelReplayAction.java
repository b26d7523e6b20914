/*
 * Closes the level-complete screen, then casts its host to LevelScene and starts the next level.
 */
package app.anim;

import app.game.LevelScene;

final class LevelReplayAction implements Runnable {

    final LevelReplayClick click;

    LevelReplayAction(LevelReplayClick click) {
        this.click = click;
    }

    @Override
    public final void run() {
        click.screen.close();
        ((LevelScene) click.screen.host).nextLevel();
    }
}
