/*
 * When the timed action ends, clears the board's state with 0, then has the shared BoardController
 * flush and then refill, in that order.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class AfterLevelNextCallback implements ActionListener {
	final Board board;

	AfterLevelNextCallback(Board board) {
		this.board = board;
	}

	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		Board.clearState(this.board, 0);

		BoardController.instance.flush();
		BoardController.instance.refill();
	}
}
