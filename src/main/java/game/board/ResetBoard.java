/*
 * When its action ends, this listener adds the board's title label with a repeating pulse and a
 * delayed fade. It then clears the board: each non-special piece spins and fades over one second,
 * while each special piece is hidden at once and stops spinning.
 */
package game.board;

import action.DelayAction;
import action.FadeOutAction;
import action.ParallelAction;
import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;
import action.WaitAction;
import modifier.ActionListener;
import modifier.RotateAction;
import timer.ActionTimer;

final class ResetBoard implements ActionListener {
	final GameBoard board;

	ResetBoard(GameBoard board) {
		this.board = board;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		board.titleLabel.clearActions();
		// Runs together: ResetBoardDone, a 0.5 s wait plus 1 s delay before a 0.5 s fade, and a
		// value swinging 0.8→1→0.8 each second.
		board.titleLabel.addAction(new ParallelAction(new ResetBoardDone(this), new SequenceAction(new WaitAction(0.5f), new DelayAction(1f), new FadeOutAction(0.5f)), new RepeatAction(new SequenceAction(new ValueAction(0.5f, 0.8f, 1f), new ValueAction(0.5f, 1f, 0.8f)))));
		board.addChild(board.titleLabel);
		
		// Walks rows 8 down to 0 across columns 0–6, skipping null or empty cells.
		for (int i = 8; i >= 0; i--) {
			for (int j = 0; j < 7; j++) {
				Board cell = board.tiles[i][j];
				if ((cell != null) && (!cell.isEmpty())) {
					Tile piece = cell.getPiece();
					if (cell.isSpecial()) {
						SpinningTile sp = (SpinningTile)cell.getPiece();
						sp.setAlpha(0f);
						sp.stopSpin();
					} else {
						piece.addAction(new ParallelAction(new RotateAction(1f, 0f, 720f), new ValueAction(1f, 1f, 0f), new FadeOutAction(1f)));
					}
				}
			}
		}
	}
}
