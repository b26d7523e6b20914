/*
 * Ends a press on a LevelPanel: resets its spark effect, restores zoom 1.0 and runs onFinish,
 * which must not be null.
 */
package app.maze;

import modifier.ActionListener;
import timer.ActionTimer;

final class LevelPanelListener implements ActionListener {

	final LevelPanel panel;

	LevelPanelListener(final LevelPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onActionFinished(final ActionTimer timer, final Object tag) {
		panel.scaleAnim.reset();

		panel.setZoom(1.0f);
		panel.onFinish.run();
	}
}
