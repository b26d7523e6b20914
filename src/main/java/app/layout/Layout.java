// The screen layout: its width in pixels (the width the game's camera spans).
package app.layout;

import android.content.res.Resources;

public final class Layout {
	private Layout() {
	}

	public static float width() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
