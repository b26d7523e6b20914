package app.maze;

import modifier.ActionListener;
import timer.ActionTimer;

final class TogglePanelListener implements ActionListener {

    final TogglePanel at;

    TogglePanelListener(final TogglePanel at) {
        this.at = at;
    }

    @Override
    public void onActionFinished(final ActionTimer timer, final Object tag) {
        at.leftBounce.reset();
        at.rightBounce.reset();

        at.setZoom(1.0f);
        // The side is checked again when the sequence ends, so a state change during the 0.3 s
        // wait is picked up.
        if (!at.isRightSelected()) {
            at.rightAnim.reset();
            at.leftAnim.start();
        } else {
            at.leftAnim.reset();
            at.rightAnim.start();
        }
        at.onFinish.run();
    }
}
