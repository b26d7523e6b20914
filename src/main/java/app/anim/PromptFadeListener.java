/*
 * When the notice sequence from RemoveAdsAction's refused branch finishes, it fades the menu's
 * adPrompt out over 0.5 s.
 */
package app.anim;

import modifier.ActionListener;
import timer.ActionTimer;
import action.FadeOutAction;

final class PromptFadeListener implements ActionListener {

	// fields
	final RemoveAdsAction owner;

	PromptFadeListener(RemoveAdsAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onActionFinished(ActionTimer timer, Object target) {
		this.owner.owner.adPrompt.addAction(new FadeOutAction(0.5f));
	}

}
