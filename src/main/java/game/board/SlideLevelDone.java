/*
 * After slideOut's move, pins the timer bar at width + timerX, the spot slideIn later starts it
 * from.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class SlideLevelDone implements ActionListener {
	final GameScene scene;

	SlideLevelDone(GameScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		scene.timerBar.setPosition(this.scene.width + this.scene.timerX, this.scene.timerBar.getY());
	}
}
