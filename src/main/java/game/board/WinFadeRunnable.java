package game.board;

import modifier.RotateAction;

final class WinFadeRunnable implements Runnable {
	final ShowWinCallback callback;
	
	WinFadeRunnable(ShowWinCallback callback) {
		this.callback = callback;
	}

	/**
	 * Removes the cover, then starts a 0.15 s rotation that WinFadeDone undoes.
	 */
	@Override
	public final void run() {
		this.callback.board.removeChild(this.callback.board.cover);
		this.callback.board.addAction(new RotateAction(0.15F, 90, 180F, new WinFadeDone(this)));
	}
}
