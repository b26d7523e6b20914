package app.game;

import com.valberia.jewelsmaze.GameApp;
import java.util.ArrayList;
import session.Callback;

/**
 * On success the saved records are applied later through GameApp.engine. On failure local state
 * stays as it is.
 */
final class RankCallback extends Callback {
	final ScoreRankTask task;

	RankCallback(ScoreRankTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(ArrayList list) {
		GameApp.engine.post(new RankUpdateTask(this, list));
	}

	@Override
	public final void onFailure() {
	}
}
