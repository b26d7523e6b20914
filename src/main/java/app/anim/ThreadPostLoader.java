package app.anim;

import com.valberia.jewelsmaze.GameApp;

final class ThreadPostLoader
    implements Runnable
{

    public final void run()
    {
        // Wraps the reload in a task and hands it to GameApp.instance.post.
        GameApp.instance.post(new LoadAndShowTask(this));
    }

    ThreadPostLoader(LevelCompleteScreen lc)
    {
        parent = lc;
    }

    final LevelCompleteScreen parent;
}
