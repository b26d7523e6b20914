package game.board;

import modifier.RotateAction;

final class WinFadeRunnable implements Runnable {
	final ShowWinCallback callback;
	
	WinFadeRunnable(ShowWinCallback callback) {
		this.callback = callback;
	}

	/**
	 * Shows the cell's remaining layers, then starts a 0.15 s rotation that WinFadeDone undoes.
	 */
	@Override
	public final void run() {
		this.callback.board.setFrame(this.callback.board.moves);
		this.callback.board.addAction(new RotateAction(0.15F, 90, 180F, new WinFadeDone(this)));
	}
}
