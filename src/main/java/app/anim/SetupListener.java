package app.anim;

import modifier.ActionListener;
import timer.ActionTimer;

/**
 * Action step that calls animateStars and then showPopupOrHint, in that order, on the object five parent
 * links above its owner.
 */
final class SetupListener implements ActionListener {

	// fields
	final ChainStepFive owner;

	SetupListener(ChainStepFive owner) {
		this.owner = owner;
	}

	@Override
	public final void onActionFinished(ActionTimer timer, Object target) {
		LevelCompleteScreen.animateStars(owner.parent.parent.parent.parent.parent);
		LevelCompleteScreen.showPopupOrHint(owner.parent.parent.parent.parent.parent);
	}

}
