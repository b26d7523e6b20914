/*
 * Tap callback for replayButton; it posts ResultReplayAction to GameApp.instance instead of
 * reloading inline.
 */
package app.anim;

import com.valberia.jewelsmaze.GameApp;

final class ResultReplayClick implements Runnable {

    final ResultScreen screen;

    ResultReplayClick(ResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameApp.instance.post(new ResultReplayAction(this));
    }
}
