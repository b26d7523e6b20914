package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class SlideBoardDone implements ActionListener {
	private final Runnable callback;
	final GameScene scene;

	SlideBoardDone(GameScene scene, Runnable runnable) {
		this.scene = scene;
		this.callback = runnable;
	}
	
	/**
	 * Pins the board at the scene's right edge, then runs the optional callback passed to slideOut.
	 */
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		scene.board.setPosition(this.scene.width, this.scene.board.getY());

		if (callback != null) {
			callback.run();
		}
	}
}
