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
				if (t.getRank() > 0) {
					owner.levelLabel.setValue(t.getRank());
				}
				// A rank of -1 is treated as no value, so the local coin count is always pushed then.
				if (t.getRank() == -1
						|| AdManager.instance.getAdManager().getCoins() != t.getScore()) {
					t.setScore(AdManager.instance.getAdManager().getCoins());
					list.add(t);
				}
			} else {
				// Record levels are 1-based; level 1 maps to index 0 in levelList and levelBoard.
				int index = t.getLevel() - 1;
				Level level = owner.levelList.getLevel(index);
				LevelItem item = owner.levelBoard.getItem(index);
				if (t.getRank() != -1) {
					level.setBestScore(t.getScore());
					level.setBest(t.getRank());
					item.setProgress(t.getRank(), t.getScore());
				}
				if (t.getRank() != -1 && level.getLastScore() <= t.getScore()) {
					t.getScore();
					level.getLastScore();
				} else {
					// The record's score is replaced with the local lastScore, and the record is
					// queued for upload.
					t.setScore(level.getLastScore());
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
