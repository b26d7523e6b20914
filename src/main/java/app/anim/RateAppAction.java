package app.anim;

import app.jewels.support.AdManager;
import ads.AdBackend;
import tween.ShareHelper;

final class RateAppAction implements Runnable {

	// fields
	final MenuScreen owner;

	RateAppAction(MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// rate adn open page
		if (!this.owner.rateButton.isRightSelected()) {
			// disable click
			this.owner.rateButton.select(1);
			// The 50-coin reward is granted only while the button is not right-selected. Selecting
			// and disabling first limits it to one grant per selection.
			this.owner.rateButton.disable();

			// reward balance and update label
			final AdBackend profile = AdManager.instance.getAdManager();
			profile.addCoins(50);
			profile.markShared();

			// refresh ui
			this.owner.coinLabel.setValue(0);
			this.owner.coinLabel.addValue(profile.getCoins());

			// open market page
			ShareHelper.open("Jewels Maze!", "market://details?id=com.valberia.jewelsmaze");
		}
	}

}
