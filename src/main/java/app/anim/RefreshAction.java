package app.anim;

final class RefreshAction implements Runnable {

    RefreshAction(LevelCompleteScreen parent){
        this.parent = parent;
    }

    public final void run() {
        // Same close, o(), j() order as RefreshTask, but without GameApp.instance.post.
        parent.close();
        parent.host.onScreenOpened();
        parent.host.goBack();
    }

    final LevelCompleteScreen parent;
}
