/*
 * Once slideIn's move finishes, snaps the timer bar back to exactly timerX and keeps its current
 * y.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class SlideLevel implements ActionListener {
	final GameScene scene;

	SlideLevel(GameScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		scene.timerBar.setPosition(this.scene.timerX, this.scene.timerBar.getY());
	}
}
