/*
 * After the slide-in finishes, snaps the board's x to the scene margin, then has the board rebuild
 * its pieces.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class ResetBoardSlide implements ActionListener {
	final GameScene scene;

	ResetBoardSlide(GameScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		scene.board.setPosition(scene.margin, this.scene.board.getY());
		this.scene.board.rebuildPieces();
	}
}
