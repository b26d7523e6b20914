/*
 * Removes the board's title label once the parallel action that ResetBoard put on it finishes.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class ResetBoardDone implements ActionListener {
	final ResetBoard parent;

	ResetBoardDone(ResetBoard parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		parent.board.removeChild(parent.board.titleLabel);
	}
}
