/*
 * Closes the result screen, then casts its host to LevelScene and calls reloadLevel on it.
 */
package app.anim;

import app.game.LevelScene;

final class ResultReplayAction implements Runnable {

    final ResultReplayClick click;

    ResultReplayAction(ResultReplayClick click) {
        this.click = click;
    }

    @Override
    public final void run() {
        click.screen.close();
        ((LevelScene) click.screen.host).reloadLevel();
    }
}
