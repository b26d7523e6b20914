/*
 * After slideOut's move, pins the level panel at y = sceneHeight, the off-screen y that slideIn
 * starts from.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class SlideProgressDone implements ActionListener {
	final GameScene scene;

	SlideProgressDone(GameScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		scene.levelPanel.setPosition(this.scene.levelPanel.getX(), this.scene.sceneHeight);
	}
}
