/*
 * Coordinates app updates; the most recently constructed instance is published in INSTANCE.
 * checkAsync starts the background check, and showUpdateDialog posts the dialog to the UI thread.
 * downloadAndInstall either runs a DownloadThread behind a progress dialog or, when external
 * storage is not mounted, hands the URL to a VIEW intent. The pending flag, read and cleared under
 * the instance lock, is how the Cancel button stops a running download. Static helpers read
 * installed version codes from the package manager, with -1 meaning not installed.
 */
package carousel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.valberia.appext.activity.BaseGameApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class UpdateManager {

	public static UpdateManager INSTANCE = null;
	private boolean pending;
	private boolean started;
	private final String packageName;
	final int appId;
	private final int updateMode;
	public ProgressDialog progressDialog;

	public UpdateManager(String packageName, int appId, int updateMode) {
		// Starts true so a download can run without first calling stopChecking.
		pending = true;
		started = false;
		INSTANCE = this;
		this.packageName = packageName;
		this.appId = appId;
		this.updateMode = updateMode;
	}

	public static int getVersionCodeOf(String packageName) {
		// -1 when the package is not installed; the Play Store check and PosterItem status both
		// rely on this value.
		int versionCode = -1;
		try {
			versionCode = BaseGameApp.instance.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = -1;
		}
		return versionCode;
	}

	public int getLocalVersion() {
		return getVersionCodeOf(packageName);
	}	

	public final void checkAsync(Runnable onComplete) {      
		new UpdateCheckThread(this, onComplete).start();
		// Set once the thread is launched and never reset.
		started = true;
	}

	static String today() {
		// Formats the local calendar date as yyyy-MM-dd and compares it as a string, so the
		// once-a-day limit rolls over at local midnight.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date);
	}

	public final int getAppId(){ return appId; }

	public final void showUpdateDialog(AppInfo item, String title, String desc, Context context) {
		BaseGameApp.instance.runOnUiThread(new UpdateDialogTask(this, context, title, desc, item));
	}

	public static boolean isGooglePlayInstalled() {
		return getVersionCodeOf("com.android.vending") != -1;
	}

	public final synchronized void stopChecking() {
		pending = false;
	}

	public final synchronized boolean isPending() {
		return pending;
	}

	public final boolean hasStarted() {
		return started;
	}

	public final int getUpdateMode() {
		return updateMode;
	}

	public final void downloadAndInstall(String url, Context context, String title) {     
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// a Cancel stops only the download it was pressed for
			pending = true;
			progressDialog = new android.app.ProgressDialog(context);
			progressDialog.setTitle(title);
			progressDialog.setMessage("Downloading...");
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setButton2("Cancel", new CancelDownloadListener(this));
			DownloadListener callback = new DownloadHandler(this, context);
			// The file is saved under the URL's last path segment in the external storage root.
			String fileName = url.substring(url.lastIndexOf('/') + 1);
			new DownloadThread(this, url, fileName, callback).start(); 

			try {
				// Errors from show() are swallowed, so the download continues even if no dialog
				// appears.
				progressDialog.show();
			} catch (Exception e) { }
		} else {
			// no external storage: let the browser handle the download
			Intent intent = new Intent("android.intent.action.VIEW");
			// The browser or any other app that can view the URL gets the link instead of this app
			// downloading it.
			intent.setData(Uri.parse(url));
			BaseGameApp.instance.startActivity(intent);
		}
	}
}
