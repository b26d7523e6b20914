/*
 * When its action ends, flips the board's layer. Then each present neighbour of the four plays its
 * banner if animating, or else shows its hint if hinting.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class UpdateItems implements ActionListener {
	final Board board;

	UpdateItems(Board board) {
		this.board = board;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		Board.flipLayer(board);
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
