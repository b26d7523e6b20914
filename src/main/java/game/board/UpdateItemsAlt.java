/*
 * Does the same as UpdateItems: when its action ends, flips the board's layer, then updates each
 * of the four neighbour slots in turn.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class UpdateItemsAlt implements ActionListener {
	final Board board;

	UpdateItemsAlt(Board board) {
		this.board = board;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		Board.flipLayer(board);

		// Null slots are skipped; a neighbour that is animating plays its banner and never also
		// shows a hint.
		for (int i = 0; i < 4; i++) {
			if (board.neighbors[i] != null) {
				if (board.neighbors[i].isAnimating())
					board.neighbors[i].playBanner();
				else if (board.neighbors[i].isHinting())
					board.neighbors[i].showHint();
			}
		}
	}
}
