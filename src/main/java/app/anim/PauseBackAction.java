/*
 * Back-key action: closes the pause screen, then notifies the host, the same steps as
 * PauseResumeAction.
 */
package app.anim;

final class PauseBackAction implements Runnable {

    final PauseScreen screen;

    PauseBackAction(PauseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.close();
        screen.host.onScreenClosed();
    }
}
