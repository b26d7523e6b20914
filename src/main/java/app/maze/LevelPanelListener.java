package app.maze;

import modifier.ActionListener;
import timer.ActionTimer;

final class LevelPanelListener implements ActionListener {

	final LevelPanel at;

	LevelPanelListener(final LevelPanel at) {
		this.at = at;
	}

	@Override
	public void onActionFinished(final ActionTimer timer, final Object tag) {
		// The spark and zoom are restored before onFinish runs.
		at.scaleAnim.reset();

		at.setZoom(1.0f);
		at.onFinish.run();
	}
}
