package app.anim;

import java.util.ArrayList;

import com.valberia.jewelsmaze.GameApp;

import app.level.Level;
import session.RecordCallback;

/**
 * Session callback for a score query. Results go through GameApp.instance.post rather than being
 * applied inside the callback.
 */
final class ScoreQueryCallback extends RecordCallback {

	// fields
	final LevelCompleteScreen owner;

	private final int level;
	private final int score;
	private final Level listener;

	ScoreQueryCallback(LevelCompleteScreen owner, int level, int score, Level listener) {
		this.owner = owner;
		this.level = level;
		this.score = score;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(@SuppressWarnings("rawtypes") ArrayList result) {
		// copy score info
		GameApp.instance.post(new ScoreUpdater(this, this.level, this.score, result, this.listener));
	}

	@Override
	public final void onFailure() {
		
	}

}
