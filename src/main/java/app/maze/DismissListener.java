/*
 * Calls the popup's onConfirm when its action finishes; DropPopup.centerIn attaches it to the
 * drop-and-fade sequence.
 */
package app.maze;

import modifier.ActionListener;
import timer.ActionTimer;

final class DismissListener implements ActionListener {

	// fields
	final DropPopup dialog;

	DismissListener(DropPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onActionFinished(ActionTimer timer, Object target) {
		this.dialog.onConfirm();
	}

}
