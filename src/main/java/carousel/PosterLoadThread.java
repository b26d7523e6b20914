/*
 * Loads the carousel's posters in the background. It fetches the app list and picks at random one
 * app that is not installed and has a poster URL as the featured poster. It then builds a
 * PosterItem for each app of the current update mode that has a loadable icon, keeping up to 64.
 * Bitmaps come from PosterManager's cache or the network, and the featured poster's details go
 * into the shared PosterInfo. Only when at least one item loaded is the completion callback posted
 * to the app.
 */
package carousel;

import com.valberia.appext.activity.BaseGameApp;

import java.util.ArrayList;
import java.util.List;

final class PosterLoadThread extends Thread {

	PosterLoadThread(PosterManager manager, Runnable onComplete) {
		super();
		this.manager = manager;
		callback = onComplete;
	}

	public final void run() {
		// A reload starts from an empty list; on the first run the list is already empty.
		if (manager.loaded)
			manager.posters.clear();
		AppInfo currentShow = null;
		try {
			List appList = AppListLoader.INSTANCE.getApps();
			manager.info.texture = null;

			List appsToShow = new ArrayList();
			for (int i = 0; i < appList.size(); i++) {
				AppInfo app = (AppInfo)appList.get(i);
				PosterItem item = new PosterItem();
				item.info = app;
				item.checkStatus();
				// Only apps that are not installed (status 0) and have a poster URL can be
				// featured; this first pass ignores update mode and icons.
				if (app.posterUrl != null && app.posterUrl.length() > 0 && item.status == 0)
					appsToShow.add(app);
			}
			if (appsToShow.size() > 0)
				currentShow = (AppInfo)appsToShow.get(PosterManager.random.nextInt(appsToShow.size()));

			for (int i = 0; i < appList.size(); i++) {
				AppInfo app = (AppInfo)appList.get(i);

				if (app.mode != UpdateManager.INSTANCE.getUpdateMode())
					continue;
				if (app.iconUrl == null || app.iconUrl.length() <= 0)
					continue;
				PosterItem item = new PosterItem();
				item.info = app;
				item.checkStatus();
				item.iconBitmap = PosterManager
				.loadBitmap(app.iconUrl);
				// An app whose icon fails to download or decode is left out entirely, so every
				// kept item has an icon bitmap.
				if (item.iconBitmap == null)
					continue;
				// The banner is optional, and a failed banner load just leaves it null.
				if (app.bannerUrl != null && app.bannerUrl.length() > 0)					
					item.bannerBitmap = PosterManager.loadBitmap(app.bannerUrl);
				if (manager.info.texture == null && app == currentShow) {
					String file = PosterManager.getFileName(app.posterUrl);
					if (manager.info.fileName != file) {
						manager.info.fileName = file;
						manager.info.bitmap = PosterManager.loadBitmap(app.posterUrl);
						manager.info.status = app.posterStatus;
						manager.info.appId = app.appId;
						manager.info.packageName = app.packageName;
						// The link opens the store page when the Play Store is installed,
						// otherwise the direct download.
						manager.info.url = UpdateManager.isGooglePlayInstalled() ? app.marketUrl : app.downloadUrl;
						if (manager.info.texture != null)
							manager.info.texture = null;
						// Posters with status 0 or 2 are handed to PosterSaveTask on the UI
						// thread.
						if (manager.info.status == 0 || manager.info.status == 2)
							BaseGameApp.instance.runOnUiThread(new PosterSaveTask(manager));
					} else {
						if (manager.info.status != 1 && manager.info.status != 2)
							manager.info.texture = null;
					}
				} else
					manager.info.texture = null;
				manager.posters.add(item);
				// at most 64 posters are kept
				if (manager.posters.size() >= 64)
					break;
			}

			// Reached only if the whole pass ran without throwing; an exception is swallowed and
			// leaves loaded as it was.
			manager.loaded = true;
		} catch (Exception e) { }
		// If loading failed or no item was kept, nothing is posted, so the callback never runs.
		if (manager.isLoaded() && manager.posters.size() > 0)
			BaseGameApp.instance.post(new PosterLoadedTask(this, callback));
	}

	final PosterManager manager;
	private final Runnable callback;
}
