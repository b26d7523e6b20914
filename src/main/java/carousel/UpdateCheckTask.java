/*
 * Runs on the UI thread after the app list load. If no check was recorded today and the list
 * loaded, it offers an update dialog when the list has a higher versionCode for this app than the
 * installed one, then records today's date. If the list did not load, no date is saved, so the
 * next start tries again.
 */
package carousel;

import android.content.Context;
import android.content.SharedPreferences;

import com.valberia.appext.activity.BaseGameApp;

final class UpdateCheckTask implements Runnable {

	UpdateCheckTask(UpdateCheckThread thread) {
		this.thread = thread;
	}

	public final void run() {
		// the update check runs at most once a day
		SharedPreferences preference = BaseGameApp.instance.getSharedPreferences("ezjoy.update.preference", Context.MODE_PRIVATE);
		String date = preference.getString("LastUpdateDate", "");
		if (!UpdateManager.today().equals(date) && AppListLoader.INSTANCE.isLoaded()) {
			int currentVersion = thread.manager.getLocalVersion();
			AppInfo item = AppListLoader.INSTANCE.findApp(thread.manager.appId);
			// Example: installed 12 and listed 13 shows the dialog; listed 12 or a missing entry
			// shows nothing, but today's date is still saved.
			if (item != null && item.versionCode > currentVersion)
				thread.manager.showUpdateDialog(item, "Game Update",
				        "A new version of this game is available, please update!", BaseGameApp.instance);
			BaseGameApp.instance.runOnUiThread(new SaveUpdateDateTask(thread.manager));
		}
	}

    final UpdateCheckThread thread;
}
