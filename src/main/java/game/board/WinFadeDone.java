/*
 * Resets the cell's rotation to 0 when the 0.15 s rotation that WinFadeRunnable starts comes to an
 * end.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class WinFadeDone implements ActionListener {
	final WinFadeRunnable parent;

	WinFadeDone(WinFadeRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		parent.callback.board.setRotation(0f);
	}
}
