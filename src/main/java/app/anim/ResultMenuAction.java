/*
 * Menu step: closes the result screen, then calls the host's onScreenOpened and goBack, matching
 * ResultBackAction.
 */
package app.anim;

final class ResultMenuAction implements Runnable {

    final ResultMenuClick click;

    ResultMenuAction(ResultMenuClick click) {
        this.click = click;
    }

    @Override
    public final void run() {
        click.screen.close();
        click.screen.host.onScreenOpened();
        click.screen.host.goBack();
    }
}
