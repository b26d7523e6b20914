/*
 * Cancel button handler for the download dialog: it clears the manager's pending flag, so the
 * download thread stops and deletes its file, then it closes the dialog.
 */
package carousel;

import android.content.DialogInterface;

final class CancelDownloadListener implements android.content.DialogInterface.OnClickListener {

    final UpdateManager manager;

    CancelDownloadListener(UpdateManager manager) {
		super();
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
        manager.stopChecking();
        manager.progressDialog.cancel();
    }

}
