/*
 * Ends a press on a TogglePanel: clears both press effects and restores zoom 1.0. It restarts the
 * selection effect of the side the current frame shows and resets the other, then runs onFinish,
 * which must not be null.
 */
package app.maze;

import modifier.ActionListener;
import timer.ActionTimer;

final class TogglePanelListener implements ActionListener {

    final TogglePanel panel;

    TogglePanelListener(final TogglePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onActionFinished(final ActionTimer timer, final Object tag) {
        panel.leftBounce.reset();
        panel.rightBounce.reset();

        panel.setZoom(1.0f);
        if (!panel.isRightSelected()) {
            panel.rightAnim.reset();
            panel.leftAnim.start();
        } else {
            panel.leftAnim.reset();
            panel.rightAnim.start();
        }
        panel.onFinish.run();
    }
}
