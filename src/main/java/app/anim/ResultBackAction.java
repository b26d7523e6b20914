/*
 * Back-key exit from the result screen: close, notify the host through onScreenOpened, then
 * goBack, the same as ResultMenuAction.
 */
package app.anim;

final class ResultBackAction implements Runnable {

    final ResultScreen screen;

    ResultBackAction(ResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.close();
        screen.host.onScreenOpened();
        screen.host.goBack();
    }
}
