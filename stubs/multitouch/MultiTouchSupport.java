// Stand-in for the 2D engine's multitouch check: whether the device reports a multitouch screen.
package multitouch;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MultiTouchSupport {
	private MultiTouchSupport() {
	}

	public static boolean isSupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}
}
