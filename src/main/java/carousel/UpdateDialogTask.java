package carousel;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the dialog that offers an app: this game's new version, or a promoted app.
 */
final class UpdateDialogTask implements Runnable {

	final UpdateManager manager;
	private final Context context;
	private final String title;
	private final String desc;
	private final AppInfo item;

	UpdateDialogTask(UpdateManager app, Context context, String title, String desc, AppInfo item) {
		manager = app;
		this.context = context;
		this.title = title;
		this.desc = desc;
		this.item = item;
	}

	public final void run() {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(desc)
				.setPositiveButton("OK", new UpdateClickListener(this, item, context, title))
				.setNegativeButton("Cancel", null)
				.show();
	}
}
