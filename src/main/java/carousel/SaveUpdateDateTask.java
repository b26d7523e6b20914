/*
 * Records today's date as the last update check in private preferences; UpdateCheckTask compares
 * against it so the check runs at most once per day.
 */
package carousel;

import android.content.Context;
import android.content.SharedPreferences;

import com.valberia.appext.activity.BaseGameApp;

final class SaveUpdateDateTask implements Runnable {

	SaveUpdateDateTask(UpdateManager manager) {
		this.manager = manager;
	}

	public final void run() {
		String date = UpdateManager.today();
		SharedPreferences preference = BaseGameApp.instance.getSharedPreferences("ezjoy.update.preference", Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = preference.edit();
		editor.putString("LastUpdateDate", date);
		// commit writes the preference synchronously on the calling thread.
		editor.commit();
	}

	final UpdateManager manager;
}
