/*
 * Clears the board's piece unless the board is special, then runs the wrapped runnable if one was
 * given.
 */
package game.board;

final class RunAfterAction implements Runnable {
	private final Runnable action;

	final Board board;

	RunAfterAction(Board board, Runnable runnable) {
		this.board = board;
		this.action = runnable;
	}
	
	@Override
	public final void run() {
		if (!board.isSpecial()) {
			board.clearPiece();
		}

		if (action != null) {
			action.run();
		}
	}
}
