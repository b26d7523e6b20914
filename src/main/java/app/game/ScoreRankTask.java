package app.game;

import app.jewels.support.AdManager;
import app.level.Level;
import app.maze.LevelItem;
import java.util.ArrayList;
import logging.Logger;
import ranking.ScoreRecord;
import session.Session;

/**
 * Handles the received rank list. Each record is reconciled with the local level state, and
 * records where the local value wins are queued for sending back.
 */
final class ScoreRankTask implements Runnable {
	final LevelScreen owner;
	private final ArrayList scores;
	private final Session callback;

	ScoreRankTask(LevelScreen owner, ArrayList scores, Session callback) {
		this.owner = owner;
		this.scores = scores;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Logger.log(String.format("%d Score rank received!", Integer.valueOf(scores.size())));
		// Records whose local values are newer than the received ones are sent back
		ArrayList list = new ArrayList(5);
		for (int i = 0; i < scores.size(); i++) {
			ScoreRecord t = (ScoreRecord) scores.get(i);
			// Records with level 9999 are not board indices. They only feed levelLabel and the
			// current rank.
			if (t.getLevel() == 9999) {
				if (t.getBest() > 0) {
					owner.levelLabel.setValue(t.getBest());
				}
				// A best of -1 is treated as no value, so the local rank is always pushed then.
				if (t.getBest() == -1
						|| AdManager.instance.getAdManager().getCoins() != t.getStars()) {
					t.setStars(AdManager.instance.getAdManager().getCoins());
					list.add(t);
				}
			} else {
				// Record levels are 1-based; level 1 maps to index 0 in levelList and levelBoard.
				int index = t.getLevel() - 1;
				Level level = owner.levelList.getLevel(index);
				LevelItem item = owner.levelBoard.getItem(index);
				if (t.getBest() != -1) {
					level.setBestScore(t.getStars());
					level.setBest(t.getBest());
					item.setProgress(t.getBest(), t.getStars());
				}
				if (t.getBest() != -1 && level.getLastScore() <= t.getStars()) {
					t.getStars();
					level.getLastScore();
				} else {
					// The record's stars are replaced with the local lastScore, and the record is
					// queued for upload.
					t.setStars(level.getLastScore());
					list.add(t);
				}
			}
		}
		// Nothing is saved when every record already agrees with local state.
		if (!list.isEmpty()) {
			callback.saveRecords(list, new RankCallback(this));
		}
	}
}
