package app.anim;

final class RefreshAction implements Runnable {

    RefreshAction(LevelCompleteScreen parent){
        this.parent = parent;
    }

    public final void run() {
        // Same close, o(), j() order as RefreshTask, but without GameApp.engine.
        parent.close();
        parent.host.o();
        parent.host.j();
    }

    final LevelCompleteScreen parent;
}
