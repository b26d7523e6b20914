/*
 * Shows the help panel when an action finishes, but only if neither an ad nor the panel is already
 * showing; the replay, menu and next buttons are first removed from the scene's touch areas.
 */
package app.anim;

import app.jewels.support.AdManager;

final class ItemClearer implements modifier.ActionListener {

    ItemClearer(LevelCompleteScreen parent){
        this.parent = parent;
    }

    public final void onActionFinished(timer.ActionTimer action, Object obj) {
        if (!AdManager.instance.getAdManager().isShowing() && !parent.helpPanel.isShowing()) {
            parent.scene.unregisterTouchArea(parent.replayButton);
            parent.scene.unregisterTouchArea(parent.menuButton);
            parent.scene.unregisterTouchArea(parent.nextButton);
            parent.helpPanel.show();
        }
    }

    final LevelCompleteScreen parent;
}
