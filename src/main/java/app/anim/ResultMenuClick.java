/*
 * Tap callback for menuButton; it posts ResultMenuAction to GameApp.instance rather than leaving
 * the screen inline.
 */
package app.anim;

import com.valberia.jewelsmaze.GameApp;

final class ResultMenuClick implements Runnable {

    final ResultScreen screen;

    ResultMenuClick(ResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameApp.instance.post(new ResultMenuAction(this));
    }
}
