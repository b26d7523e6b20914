/*
 * Opens the stored app's marketUrl through MarketHelper.openUrl when run.
 */
package carousel;

import tween.MarketHelper;

/**
 * Opens the app's market page.
 */
final class OpenMarketTask implements Runnable {

	final UpdateClickListener listener;
	private final AppInfo item;

	OpenMarketTask(UpdateClickListener listener, AppInfo item) {
		this.listener = listener;
		this.item = item;
	}

	public final void run() {
		MarketHelper.openUrl(item.marketUrl);
	}
}
