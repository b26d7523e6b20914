package game.board;

import app.jewels.support.SoundManager;
import app.scene.actor.TimedActor;
import modifier.ActionListener;
import timer.ActionTimer;

/**
 * When the move ends, removes the piece, raises the coin label by one, counts a win and plays
 * sound 20.
 */
final class TileMoveDone implements ActionListener {
	private final TimedActor piece;
	final GameBoard board;
	private final LevelPanel panel;

	TileMoveDone(GameBoard board, TimedActor piece, LevelPanel panel) {
		this.board = board;

		this.piece = piece;
		this.panel = panel;
	}

	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		board.removeChild(piece);

		panel.addCoin();

		board.pendingCount++;

		SoundManager.INSTANCE.playSound(20);
	}
}
