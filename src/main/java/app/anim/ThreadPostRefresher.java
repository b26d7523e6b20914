package app.anim;

import com.valberia.jewelsmaze.GameApp;

final class ThreadPostRefresher
    implements Runnable
{

    public final void run()
    {
        // Hands a RefreshTask to GameApp.instance2.post instead of refreshing here.
        GameApp.instance2.post(new RefreshTask(this));
    }

    ThreadPostRefresher(LevelCompleteScreen lc)
    {
        parent = lc;
    }

    final LevelCompleteScreen parent;
}
