/*
 * Once slideIn's move finishes, snaps the score label to exactly scoreX and keeps its current y.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class SlideHeader implements ActionListener {
	final GameScene scene;

	SlideHeader(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		this.scene.scoreLabel.setPosition(this.scene.scoreX, this.scene.scoreLabel.getY());
	}
}
