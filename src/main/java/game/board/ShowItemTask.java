package game.board;

import app.maze.ChainAnimation;

/**
 * Posted task that detaches the given chain from the board when it runs.
 */
final class ShowItemTask implements Runnable {
	private final ChainAnimation chain;
	final GameBoard board;

	ShowItemTask(GameBoard board, ChainAnimation chain) {
		this.board = board;

		this.chain = chain;
	}

	@Override
	public final void run() {
		board.removeChild(chain);
	}
}
