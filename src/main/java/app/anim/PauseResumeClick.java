/*
 * Tap callback for the resume button; it posts PauseResumeAction to GameApp.instance, which does
 * the actual close.
 */
package app.anim;

import com.valberia.jewelsmaze.GameApp;

final class PauseResumeClick implements Runnable {

    final PauseScreen screen;

    PauseResumeClick(PauseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameApp.instance.post(new PauseResumeAction(this));
    }
}
