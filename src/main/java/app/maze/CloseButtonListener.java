/*
 * Posts the button's onClick to GameApp.instance when the delay finishes. A null onClick is
 * skipped.
 */
package app.maze;

import com.valberia.jewelsmaze.GameApp;
import modifier.ActionListener;
import timer.ActionTimer;

final class CloseButtonListener implements ActionListener {

    final CloseButton button;

    CloseButtonListener(final CloseButton button) {
        this.button = button;
    }

    @Override
    public void onActionFinished(final ActionTimer source, final Object tag) {
        if (button.onClick != null) {
            GameApp.instance.post(button.onClick);
        }
    }
}
