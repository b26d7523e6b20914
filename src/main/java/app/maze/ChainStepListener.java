package app.maze;

import app.jewels.support.SoundManager;
import com.valberia.jewelsmaze.GameApp;
import modifier.ActionListener;
import engine.sprite.ActionSprite;
import timer.ActionTimer;
import game.board.Board;

/**
 * The listener for one hop of one segment. boardIndex is the hop's source position in chains, and
 * targetBoard is the next board.
 */
final class ChainStepListener implements ActionListener {
	
	final ChainAnimation owner;
	private final boolean isLeading;
	private final boolean isTrailing;
	private final int boardIndex;
	private final Board targetBoard;
	private final boolean isLast;
	private final ActionSprite segment;
	
	ChainStepListener(final ChainAnimation owner, final int index, final int boardIndex, final Board targetBoard, final boolean isLast, final ActionSprite segment) {
		this.owner = owner;
		isLeading = index == 0;
		// segment 2 trails the other two, so it is the last to arrive
		isTrailing = index == 2;
		this.boardIndex = boardIndex;
		this.targetBoard = targetBoard;
		this.isLast = isLast;
		this.segment = segment;
	}
	
	@Override
	public void onActionFinished(final ActionTimer timer, final Object param) {
		// only the first segment acts on the boards and plays the sound
		if (isLeading) {
			// ChainAnimation passes boardIndex of at least 0. Special boards get no animation and
			// no score popup.
			if (boardIndex >= 0 && !targetBoard.isSpecial()) {
				targetBoard.animate(0.0f, null);
				owner.board.showScorePopup(boardIndex, targetBoard);
			}
			SoundManager.INSTANCE.playSound(16);
		}
		// Each segment hides at its own last hop; only the trailing one requests the refill and
		// posts onComplete, once all three have arrived.
		if (isLast) {
			segment.setVisible(false);
			if (isTrailing) {
				owner.board.requestRefill();
				if (owner.onComplete != null) {
					GameApp.instance.post(owner.onComplete);
				}
			}
		}
	}
}
