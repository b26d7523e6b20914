/*
 * Closes the pause screen, then casts its host to LevelScene and calls reloadLevel on it.
 */
package app.anim;

import app.game.LevelScene;

final class PauseRestartAction implements Runnable {

    final PauseRestartClick click;

    PauseRestartAction(PauseRestartClick click) {
        this.click = click;
    }

    @Override
    public final void run() {
        click.screen.close();
        ((LevelScene) click.screen.host).reloadLevel();
    }
}
