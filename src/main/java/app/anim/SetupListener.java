package app.anim;

import action.ActionListener;
import timer.ActionTimer;

/**
 * Action step that calls startRestart and then startNext, in that order, on the object five parent
 * links above its owner.
 */
final class SetupListener implements ActionListener {

	// fields
	final ChainStepFive owner;

	SetupListener(ChainStepFive owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(ActionTimer timer, Object target) {
		LevelCompleteScreen.startRestart(owner.parent.parent.parent.parent.parent);
		LevelCompleteScreen.startNext(owner.parent.parent.parent.parent.parent);
	}

}
