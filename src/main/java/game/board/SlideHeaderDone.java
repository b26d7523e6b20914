/*
 * After slideOut's move, pins the score label at width + scoreX, the same spot slideIn later
 * starts it from.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class SlideHeaderDone implements ActionListener {
	final GameScene scene;

	SlideHeaderDone(GameScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		scene.scoreLabel.setPosition(this.scene.width + this.scene.scoreX, this.scene.scoreLabel.getY());
	}
}
