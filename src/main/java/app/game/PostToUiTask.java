package app.game;

import com.valberia.jewelsmaze.GameApp;

/**
 * Defers refreshLevels by posting a further task through GameApp.instance.post instead of calling it
 * directly.
 */
final class PostToUiTask implements Runnable {
	final LevelScreen game;

	PostToUiTask(LevelScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		GameApp.instance.post(new GameRefreshTask(this));
	}
}
