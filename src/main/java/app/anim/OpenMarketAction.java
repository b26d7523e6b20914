/*
 * Handles a tap on the market toggle. Only while the toggle is not on its right state, it switches
 * and disables it, grants 50 coins, records the rating, refreshes the coin label and opens the
 * store page.
 */
package app.anim;

import app.jewels.support.AdManager;
import ads.AdBackend;
import tween.MarketHelper;

final class OpenMarketAction implements Runnable {

	// fields
	final MenuScreen owner;

	OpenMarketAction(MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (!this.owner.marketButton.isRightSelected()) {
			// disable click
			this.owner.marketButton.select(1);
			this.owner.marketButton.disable();

			// reward coins
			final AdBackend profile = AdManager.instance.getAdManager();
			profile.addCoins(50);
			profile.markRated();

			// refresh ui
			this.owner.coinLabel.setValue(0);
			this.owner.coinLabel.addValue(profile.getCoins());

			// open market
			MarketHelper.openUrl("market://details?id=com.valberia.jewelsmaze");
		}
	}

}
