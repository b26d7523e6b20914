/*
 * Downloads the list through PosterManager.download, parses it as a UTF-8 JSON array and replaces
 * the held AppInfo entries, resolving each address against the list's own address. loaded turns
 * true after a parse of the whole array; getApps and findApp read the held list.
 */
package carousel;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the update list, a JSON array of apps, into AppInfo entries.
 */
public final class AppListLoader {

	public static final AppListLoader INSTANCE = new AppListLoader();
	private final List apps;
	private boolean loaded;

	private AppListLoader() {
		apps = new ArrayList();
		loaded = false;
	}

	public final void load(String url) {
		byte[] data = PosterManager.download(url);
		// A failed download leaves the earlier list and the loaded flag as they were.
		if (data == null)
			return;
		try {
			JSONArray list = new JSONArray(new String(data, "UTF-8"));
			// addresses in the list may be relative to the list's own address
			URI base = new URI(url);
			// Cleared only once the text parsed as an array; an entry missing appId, packageName
			// or versionCode throws, leaving the entries before it in the list and loaded
			// unchanged.
			apps.clear();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				AppInfo app = new AppInfo();
				app.appId = o.getInt("appId");
				app.packageName = o.getString("packageName");
				app.versionCode = o.getInt("versionCode");
				// Optional fields missing from an entry read as an empty string or 0.
				app.name = o.optString("name");
				app.description = o.optString("description");
				app.iconUrl = resolve(base, o.optString("iconUrl"));
				app.bannerUrl = resolve(base, o.optString("bannerUrl"));
				app.posterUrl = resolve(base, o.optString("posterUrl"));
				app.mode = o.optInt("mode");
				app.posterStatus = o.optInt("posterStatus");
				app.marketUrl = resolve(base, o.optString("marketUrl"));
				app.downloadUrl = resolve(base, o.optString("downloadUrl"));
				app.installType = o.optInt("installType");
				app.duration = (float) o.optDouble("duration", 0);
				apps.add(app);
			}
			loaded = true;
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private static String resolve(URI base, String url) {
		// An absent address stays empty; any other is resolved against the list's address, so a
		// relative "icon.png" points into the list's folder.
		if (url.length() == 0)
			return url;
		return base.resolve(url).toString();
	}

	public final List getApps() {
		// The held list itself, which a later load changes in place.
		return apps;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final AppInfo findApp(int appId) {
		// The first entry with the id wins; null when none has it.
		for (int i = 0; i < apps.size(); i++) {
			AppInfo app = (AppInfo) apps.get(i);
			if (app.appId == appId)
				return app;
		}
		return null;
	}
}
