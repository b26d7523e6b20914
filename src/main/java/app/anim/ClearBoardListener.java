package app.anim;

import modifier.ActionListener;
import timer.ActionTimer;

final class ClearBoardListener implements ActionListener {

	// fields
	final LevelCompleteScreen owner;

	ClearBoardListener(LevelCompleteScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onActionFinished(ActionTimer timer, Object userData) {
		// With no popup, nothing is removed. The buttons stop taking touches before the popup is
		// shown; onUpdate registers them again.
		if (this.owner.popup != null) {
			// stop button touches
			this.owner.scene.unregisterTouchArea(this.owner.replayButton);
			this.owner.scene.unregisterTouchArea(this.owner.menuButton);
			this.owner.scene.unregisterTouchArea(this.owner.nextButton);

			// show popup
			this.owner.popup.show();
		}
	}

}
