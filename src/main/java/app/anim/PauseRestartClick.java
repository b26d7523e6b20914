/*
 * Tap callback for the restart button; it posts PauseRestartAction to GameApp.instance instead of
 * restarting inline.
 */
package app.anim;

import com.valberia.jewelsmaze.GameApp;

final class PauseRestartClick implements Runnable {

    final PauseScreen screen;

    PauseRestartClick(PauseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameApp.instance.post(new PauseRestartAction(this));
    }
}
