package app.game;

import com.valberia.jewelsmaze.GameApp;

/**
 * Defers refreshLevels by posting a further task through GameApp.instance2.post instead of calling it
 * directly.
 */
final class PostToUiTask implements Runnable {
	final LevelScreen game;

	PostToUiTask(LevelScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		GameApp.instance2.post(new GameRefreshTask(this));
	}
}
