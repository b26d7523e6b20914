/*
 * Finishes a tile-copy animation. It detaches the DoubleEmitter from the board, rewinds the timer
 * bar by 0.1 and plays sound 19, in that order.
 */
package game.board;

import app.jewels.support.SoundManager;
import app.maze.TimerBar;
import app.scene.actor.DoubleEmitter;
import modifier.ActionListener;
import timer.ActionTimer;

final class TileAnimDone implements ActionListener {
	private final DoubleEmitter tileCopy;
	final GameBoard board;
	private final TimerBar panel;

	TileAnimDone(GameBoard board, DoubleEmitter tileCopy, TimerBar panel) {
		this.board = board;

		this.tileCopy = tileCopy;
		this.panel = panel;
	}

	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		board.removeChild(tileCopy);

		panel.rewind(.1f);

		SoundManager.INSTANCE.playSound(19);
	}
}
