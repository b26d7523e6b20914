/*
 * Resume step: closes the pause screen, then calls the host's onScreenClosed.
 */
package app.anim;

final class PauseResumeAction implements Runnable {

    final PauseResumeClick click;

    PauseResumeAction(PauseResumeClick click) {
        this.click = click;
    }

    @Override
    public final void run() {
        click.screen.close();
        click.screen.host.onScreenClosed();
    }
}
