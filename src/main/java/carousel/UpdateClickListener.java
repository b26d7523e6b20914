/*
 * Handles the confirm button of the update dialog. installType 0 downloads the package directly.
 * Type 1 opens the store page when the Play Store is installed and otherwise falls back to the
 * direct download. Any other type starts nothing. In every case an analytics event is logged: an
 * update when the app is this game itself, or a suggestion naming the other app.
 */
package carousel;

import android.content.Context;
import android.content.DialogInterface;

import com.valberia.appext.activity.BaseGameApp;
import com.mobclick.android.MobclickAgent;

final class UpdateClickListener implements android.content.DialogInterface.OnClickListener {

    final UpdateDialogTask parent;
    private final AppInfo item;
    private final Context context;
    private final String title;

    UpdateClickListener(UpdateDialogTask parent, AppInfo item, Context context, String title) {
		super();
		this.parent = parent;
		this.item = item;
		this.context = context;
		this.title = title;
	}

	public final void onClick(DialogInterface dialog, int which) {
        switch (item.installType) {
        case 0:
            parent.manager.downloadAndInstall(item.downloadUrl, context, title);
            break;

        case 1:
            if (UpdateManager.isGooglePlayInstalled()) {
                // The store page is opened through OpenMarketTask, posted to the UI thread.
                BaseGameApp.instance.runOnUiThread(new OpenMarketTask(this, item));
            } else {
            	parent.manager.downloadAndInstall(item.downloadUrl, context, title);
            }
            break;
        }
        if (item.appId == parent.manager.appId) {
        	// Example: versionCode 14 of this game logs "version_14"; app 7 at version 3 logs
        	// "app_7_3" as a suggestion.
        	MobclickAgent.onEvent(BaseGameApp.instance, "app_update", "version_" + item.versionCode);
        } else {
        	MobclickAgent.onEvent(BaseGameApp.instance, "app_suggest", "app_" + item.appId + "_" + item.versionCode);
        }
    }
}
