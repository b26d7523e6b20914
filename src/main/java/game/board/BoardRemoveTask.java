package game.board;

/**
 * When run, applies owner.tile.overlay to the board.
 */
final class BoardRemoveTask implements Runnable {
	final FadeDoneListener owner;
	private final Board board;

	BoardRemoveTask(FadeDoneListener owner, Board board) {
		this.owner = owner;
		this.board = board;
	}

	@Override
	public final void run() {
		owner.tile.overlay.apply(board);
	}
}
