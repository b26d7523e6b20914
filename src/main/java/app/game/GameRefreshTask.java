/*
 * Runnable that calls refresh on the screen held by its PostToUiTask.
 */
package app.game;

final class GameRefreshTask implements Runnable {
	final PostToUiTask task;

	GameRefreshTask(PostToUiTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.game.refresh();
	}
}
