/*
 * Runnable posted on the back key: it closes the help screen, then tells its host that the screen
 * closed.
 */
package app.anim;

final class HelpBackAction implements Runnable {

    final HelpScreen screen;

    HelpBackAction(HelpScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.close();
        screen.host.onScreenClosed();
    }
}
