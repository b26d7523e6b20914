package game.board;

/**
 * When run, adds the board as a child of owner.tile.overlay.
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
		owner.tile.overlay.addChild(board);
	}
}
