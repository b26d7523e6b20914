/*
 * Relays DownloadListener events to the UpdateManager's progress dialog, which must exist before
 * onStart; completion or failure dismisses it, and completion also opens the downloaded APK in the
 * installer.
 */
package carousel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shows the download's progress in the UpdateManager's progress dialog, and starts the install of
 * the downloaded APK.
 */
final class DownloadHandler implements DownloadListener {

	final UpdateManager manager;
	private final Context context;

	DownloadHandler(UpdateManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	public final void onStart(int length) {
		manager.progressDialog.setProgress(0);
	}

	public final void onProgress(int percent, int bytes) {
		// The dialog shows only the percent; the byte count goes unused here.
		manager.progressDialog.setProgress(percent);
	}

	public final void onComplete(File file) {
		manager.progressDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Android needs this flag to start an activity from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public final void onFailure() {
		manager.progressDialog.dismiss();
	}
}
