/*
 * Delayed popup step for ResultScreen. When a popup exists, it removes both buttons' touch areas
 * so taps do not reach them, then shows the popup; ResultScreen.onUpdate registers the buttons
 * again.
 */
package app.anim;

import modifier.ActionListener;
import timer.ActionTimer;

final class ResultAnimDone implements ActionListener {

    final ResultScreen screen;

    ResultAnimDone(ResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onActionFinished(ActionTimer timer, Object handle) {
        if (screen.popup != null) {
            screen.scene.unregisterTouchArea(screen.replayButton);
            screen.scene.unregisterTouchArea(screen.menuButton);
            screen.popup.show();
        }
    }
}
