/*
 * Posted by ThreadPostRefresher through GameApp.instance.post; it closes the level-complete
 * screen, then calls onScreenOpened and goBack on its host.
 */
package app.anim;

final class RefreshTask
    implements Runnable
{

    public final void run()
    {
        parent.parent.close();
        parent.parent.host.onScreenOpened();
        parent.parent.host.goBack();
    }

    RefreshTask(ThreadPostRefresher tpr)
    {
        parent = tpr;
    }

    final ThreadPostRefresher parent;
}
