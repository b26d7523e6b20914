/*
 * Fade-finished callback for the help image: it closes the owning HelpScreen, then notifies its
 * host, the same steps HelpBackAction runs.
 */
package app.anim;

import modifier.ActionListener;
import timer.ActionTimer;

final class HelpOkListener implements ActionListener {

    final HelpOkButton button;

    HelpOkListener(HelpOkButton button) {
        this.button = button;
    }

    /**
     * 按钮在动作完成后的事件回调
     */
    @Override
    public final void onActionFinished(ActionTimer timer, Object handle) {
        button.owner.close();
        button.owner.host.onScreenClosed();
    }
}
