/*
 * When the popup action ends, removes the given score label from the board and then resets the
 * given SceneHolder.
 */
package game.board;

import modifier.ActionListener;
import scene.SceneHolder;
import timer.ActionTimer;

final class ShowHintDone implements ActionListener {
	private final label.ScoreLabel scoreLabel;
	private final SceneHolder hint;
	final GameBoard board;

	ShowHintDone(GameBoard board, label.ScoreLabel scoreLabel, SceneHolder hint) {
		this.board = board;

		this.scoreLabel = scoreLabel;
		this.hint = hint;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		board.removeChild(scoreLabel);

		hint.reset();
	}
}
