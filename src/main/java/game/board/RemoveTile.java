/*
 * When the timed action finishes, takes the banner given at construction out of the game board's
 * children.
 */
package game.board;

import app.scene.actor.Banner;
import timer.ActionTimer;
import modifier.ActionListener;

final class RemoveTile implements ActionListener {
	final GameBoard board;

	private final Banner banner;
	
	RemoveTile(GameBoard board, Banner banner) {
		this.board = board;

		this.banner = banner;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		board.removeChild(banner);
	}
}
