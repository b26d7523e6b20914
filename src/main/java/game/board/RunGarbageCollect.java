/*
 * When its delayed action ends, calls System.gc(), which the JVM is free to ignore.
 */
package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class RunGarbageCollect implements ActionListener {
	final GameScene scene;

	RunGarbageCollect(GameScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		System.gc();
	}
}
