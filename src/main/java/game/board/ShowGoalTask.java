/*
 * Posted task that detaches the given close button from the board when it runs.
 */
package game.board;

import app.maze.CloseButton;

final class ShowGoalTask implements Runnable {
	private final CloseButton goal;
	final GameBoard board;

	ShowGoalTask(GameBoard board, CloseButton goal) {
		this.board = board;

		this.goal = goal;
	}

	@Override
	public final void run() {
		board.removeChild(goal);
	}
}
