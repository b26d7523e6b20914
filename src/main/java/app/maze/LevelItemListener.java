/*
 * Runs after the half-second delay started by selectLevel: calls the callback, then resets the
 * item's flash effect.
 */
package app.maze;

import modifier.ActionListener;
import timer.ActionTimer;

final class LevelItemListener implements ActionListener {
	
	final LevelItem item;
	private final Runnable callback;
	
	LevelItemListener(final LevelItem item, final Runnable callback) {
		this.item = item;
		this.callback = callback;
	}

	@Override
	public void onActionFinished(final ActionTimer timer, final Object tag) {
		this.callback.run();
		this.item.flashAnim.reset();
	}
}
