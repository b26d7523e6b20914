/*
 * Closes the level-complete screen, then reloads the level on its host; the host must be a
 * LevelScene or the cast throws.
 */
package app.anim;

import app.game.LevelScene;

final class LoadAndShowTask
    implements Runnable
{

    public final void run()
    {
        parent.parent.close();
        ((LevelScene)parent.parent.host).reloadLevel();
    }

    LoadAndShowTask(ThreadPostLoader tpl)
    {
        parent = tpl;
    }

    final ThreadPostLoader parent;
}
