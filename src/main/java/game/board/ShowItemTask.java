package game.board;

import app.maze.ChainAnimation;

/**
 * Posted task that detaches the given tile from the board when it runs.
 */
final class ShowItemTask implements Runnable {
	private final ChainAnimation tile;
	final GameBoard board;

	ShowItemTask(GameBoard board, ChainAnimation tile) {
		this.board = board;

		this.tile = tile;
	}

	@Override
	public final void run() {
		board.removeChild(tile);
	}
}
