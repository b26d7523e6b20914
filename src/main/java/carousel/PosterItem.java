/*
 * One app shown in the carousel: its info, an icon bitmap and an optional banner bitmap with their
 * texture regions, and an install status derived from the device's package manager.
 */
package carousel;

import android.graphics.Bitmap;

import texture.TextureRegion;

public final class PosterItem {

	public AppInfo info;
	public Bitmap iconBitmap;
	public TextureRegion iconTexture;
	public Bitmap bannerBitmap;
	public TextureRegion bannerTexture;
	public int status;

	public PosterItem() {
		info = null;
		iconBitmap = null;
		iconTexture = null;
		bannerBitmap = null;
		bannerTexture = null;
		// Stays -1 until checkStatus runs.
		status = -1;
	}

	public final static boolean isInstalled(String packageName) {
		// True when the package manager knows the package at any version.
		return UpdateManager.getVersionCodeOf(packageName) != -1;
	}

	// 0: not installed, 1: older version installed, 2: up to date
	public final void checkStatus() {
		// Needs info set first. Example: installed versionCode 5 against info.versionCode 7 gives
		// 1, while 7 or higher gives 2.
		int installedVersionCode = UpdateManager.getVersionCodeOf(info.packageName);
		if (installedVersionCode == -1)
			status = 0;
		else
			if (installedVersionCode < info.versionCode)
				status = 1;
			else
				status = 2;
	}
}
