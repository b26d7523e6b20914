package game.board;

import app.scene.actor.Banner;
import timer.ActionTimer;
import modifier.ActionListener;

/**
 * Detaches the banner from the board when its action finishes.
 */
final class RemoveTile implements ActionListener {
	final GameBoard board;

	private final Banner tile;
	
	RemoveTile(GameBoard board, Banner tile) {
		this.board = board;

		this.tile = tile;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		board.removeChild(tile);
	}
}
