/*
 * Action listener that makes the given game board shake once its timed action finishes.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class BoardShake implements ActionListener {
	final GameBoard board;

	BoardShake(GameBoard board) {
		this.board = board;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		this.board.shakeBoard();
	}
}
