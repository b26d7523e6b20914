package app.game;

import com.valberia.jewelsmaze.GameApp;
import java.util.ArrayList;
import session.RecordCallback;

/**
 * On success the saved records are applied later through GameApp.instance.post. On failure local state
 * stays as it is.
 */
final class RankCallback extends RecordCallback {
	final ScoreRankTask task;

	RankCallback(ScoreRankTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(ArrayList list) {
		GameApp.instance.post(new RankUpdateTask(this, list));
	}

	@Override
	public final void onFailure() {
	}
}
