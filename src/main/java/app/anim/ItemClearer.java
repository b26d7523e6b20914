package app.anim;

import app.jewels.support.AdManager;

final class ItemClearer implements ba.i_2 {

    ItemClearer(LevelCompleteScreen parent){
        this.parent = parent;
    }

    public final void a(bw.f_2 action, Object obj) {
        // Runs only while no ad and no help panel is showing, so help is never opened twice.
        if (!AdManager.instance.getAdManager().isShowing() && !parent.helpPanel.isShowing()) {
            parent.scene.b(parent.replayButton);
            parent.scene.b(parent.menuButton);
            parent.scene.b(parent.nextButton);
            parent.helpPanel.show();
        }
    }

    final LevelCompleteScreen parent;
}
