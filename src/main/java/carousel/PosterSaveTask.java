/*
 * Copies the manager's poster info (app id, package name, file name and url) into a private
 * preferences file through one editor, packaged as a Runnable so it can be scheduled.
 */
package carousel;

import android.content.Context;
import android.content.SharedPreferences;

import com.valberia.appext.activity.BaseGameApp;

/**
 * Remembers the featured poster, so that PosterInfo.load finds it on the next start.
 */
final class PosterSaveTask implements Runnable {

	PosterSaveTask(PosterManager manager) {
		this.manager = manager;
	}

	public final void run() {
		SharedPreferences preference = BaseGameApp.instance.getSharedPreferences("ezjoy.poster.preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("appid", manager.info.appId);
		editor.putString("packageName", manager.info.packageName);
		editor.putString("fileName", manager.info.fileName);
		editor.putString("url", manager.info.url);
		// commit writes all four values together and blocks until they are stored.
		editor.commit();
	}

	final PosterManager manager;
}
