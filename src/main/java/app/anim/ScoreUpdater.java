package app.anim;

import java.util.ArrayList;

import app.level.Level;
import ranking.ScoreRecord;
import logging.Logger;

final class ScoreUpdater implements Runnable {

	// fields
	final ScoreQueryCallback owner;
	private final int level;
	private final int score;
	private final ArrayList results;
	private final Level listener;

	ScoreUpdater(ScoreQueryCallback owner, int level, int score, ArrayList results, Level listener) {
		this.owner = owner;
		this.level = level;
		this.score = score;
		this.results = results;
		this.listener = listener;
	}

	@Override
	public final void run() {
		Logger.log(String.format("On update level %d score with %d!", this.level,
				this.score));
		// Only the first entry is read; an empty result changes nothing.
		if (this.results.isEmpty()) {
			return;
		}
		ScoreRecord e = ((ScoreRecord) this.results.get(0));
		// Applied only for a positive rank on the same level. Otherwise the bonus label and best
		// score stay unchanged.
		if (e.getRank() > 0 && e.getLevel() == this.level) {
			this.owner.owner.valueBonus.setValue(e.getRank());

			// update listener
			this.listener.setBest(e.getRank());
		}
	}

}
