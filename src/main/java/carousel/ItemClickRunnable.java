/*
 * Shows UpdateManager's update dialog for the tapped entry's app, with its name and description,
 * on BaseGameApp.instance.
 */
package carousel;

import com.valberia.appext.activity.BaseGameApp;

/**
 * Offers the tapped carousel app in the update dialog.
 */
final class ItemClickRunnable implements Runnable {

	ItemClickRunnable(Carousel carousel, PosterEntry entry) {
		this.carousel = carousel;
		this.entry = entry;
	}

	public final void run() {
		UpdateManager.INSTANCE.showUpdateDialog(entry.info, entry.info.name, entry.info.description,
				BaseGameApp.instance);
	}

	final Carousel carousel;
	private final PosterEntry entry;
}
