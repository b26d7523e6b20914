/*
 * Tap callback for the quit button; it defers the quit by posting PauseQuitAction to
 * GameApp.instance.
 */
package app.anim;

import com.valberia.jewelsmaze.GameApp;

final class PauseQuitClick implements Runnable {

    final PauseScreen screen;

    PauseQuitClick(PauseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameApp.instance.post(new PauseQuitAction(this));
    }
}
