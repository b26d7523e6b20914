package app.anim;

import com.valberia.jewelsmaze.GameApp;

import ads.AdBackend;
import app.jewels.support.AdManager;
import action.DelayAction;
import action.SequenceAction;
import action.WaitAction;

final class RemoveAdsAction implements Runnable {

	// fields
	final MenuScreen owner;

	RemoveAdsAction(MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final AdBackend profile = AdManager.instance.getAdManager();
		// Needs an unselected toggle and at least 2000 coins. Otherwise only the notice is shown.
		if (!this.owner.removeAdsButton.isRightSelected() && profile.getCoins() >= 2000) {
			// disable click
			this.owner.removeAdsButton.select(1);
			this.owner.removeAdsButton.disable();

			// deduct balance and record the ad removal (both saved)
			profile.addCoins(-2000);
			profile.removeAds();
			GameApp.instance.runOnUiThread(AdManager.instance.getBannerAd()::hide);

			// refresh ui
			this.owner.coinLabel.setValue(0);
			this.owner.coinLabel.addValue(profile.getCoins());

			// update footer cues
			this.owner.adPrompt.setAlpha(0.0f);
			this.owner.adRemovedBadge.setAlpha(0.0f);
			// Earlier actions are cleared so the fade sequence restarts rather than stacks.
			this.owner.adRemovedBadge.clearActions();
            // The badge fades in over 0.5 s and stays 10 s; the listener, told when the sequence
            // ends, then fades it out.
            this.owner.adRemovedBadge.addAction(new SequenceAction(new BadgeFadeListener(this),
                            new WaitAction(0.5f), new DelayAction(10.0f)));
			
            // submit ad remove status
			com.mobclick.android.MobclickAgent.onEvent(GameApp.instance, "ad_remove");
		} else {
			// hide badge
			this.owner.adRemovedBadge.setAlpha(0.0f);

			// show notice
			this.owner.adPrompt.setAlpha(0.0f);
			this.owner.adPrompt.clearActions();
            // Same pattern as the badge, with a 1 s delay.
            this.owner.adPrompt.addAction(new SequenceAction(new PromptFadeListener(this),
                            new WaitAction(0.5f), new DelayAction(1.0f)));
		}
	}

}
