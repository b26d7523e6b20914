package app.anim;

import com.valberia.jewelsmaze.GameApp;

final class ThreadPostRefresher
    implements Runnable
{

    public final void run()
    {
        // Hands a RefreshTask to GameApp.instance.post instead of refreshing here.
        GameApp.instance.post(new RefreshTask(this));
    }

    ThreadPostRefresher(LevelCompleteScreen lc)
    {
        parent = lc;
    }

    final LevelCompleteScreen parent;
}
