/*
 * Starts the update check in the background. It loads the app list from the configured address
 * with this app's id appended, starts the poster load with the caller's callback, then hands the
 * version comparison to the UI thread.
 */
package carousel;

import com.valberia.appext.activity.BaseGameApp;

final class UpdateCheckThread extends Thread {

    UpdateCheckThread(UpdateManager manager, Runnable onComplete) {
        super();
        this.manager = manager;
        callback = onComplete;
    }

    public final void run() {
        // the address comes from the "update.url" setting, the app id appended
        AppListLoader.INSTANCE.load((new StringBuilder(System.getProperty("update.url", "http://m.gamestudio.example/update.json?appid="))).append(manager.appId).toString());
        // Poster loading runs on its own thread and reports through the callback passed to
        // checkAsync.
        PosterManager.INSTANCE.loadAsync(callback);
        BaseGameApp.instance.runOnUiThread(new UpdateCheckTask(this));
    }

    final UpdateManager manager;
    private final Runnable callback;
}
