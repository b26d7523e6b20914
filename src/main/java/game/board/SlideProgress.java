/*
 * Once slideIn's move finishes, sets the level panel's y to exactly levelY, the board's y plus its
 * height.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class SlideProgress implements ActionListener {
	final GameScene scene;

	SlideProgress(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		this.scene.levelPanel.setPosition(this.scene.levelPanel.getX(), this.scene.levelY);
	}
}
