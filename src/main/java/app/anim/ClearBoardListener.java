package app.anim;

import action.ActionListener;
import timer.ActionTimer;

final class ClearBoardListener implements ActionListener {

	// fields
	final LevelCompleteScreen owner;

	ClearBoardListener(LevelCompleteScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(ActionTimer timer, Object userData) {
		// With no popup, nothing is removed. Buttons leave the scene before the popup is
		// dismissed.
		if (this.owner.popup != null) {
			// remove from parent
			this.owner.scene.removeChild(this.owner.replayButton);
			this.owner.scene.removeChild(this.owner.menuButton);
			this.owner.scene.removeChild(this.owner.nextButton);

			// dismiss popup
			this.owner.popup.dismiss();
		}
	}

}
