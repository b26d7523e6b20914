/*
 * Applies the score records returned after a save to the level screen. A record for level 9999
 * sets the level label when its rank is positive. Any other record updates the best score and rank
 * of its level and board item.
 */
package app.game;

import app.level.Level;
import app.maze.LevelItem;
import java.util.ArrayList;
import ranking.ScoreRecord;

final class RankUpdateTask implements Runnable {
	final RankCallback callback;
	private final ArrayList scores;

	RankUpdateTask(RankCallback callback, ArrayList scores) {
		this.callback = callback;
		this.scores = scores;
	}

	@Override
	public final void run() {
		for (int i = 0; i < scores.size(); i++) {
			ScoreRecord t = (ScoreRecord) scores.get(i);
			if (t.getLevel() == 9999) {
				if (t.getRank() > 0) {
					callback.task.owner.levelLabel.setValue(t.getRank());
				}
			} else {
				// Levels are numbered from 1, so a record for level 3 updates index 2 of the list
				// and the board.
				int index = t.getLevel() - 1;
				Level level = callback.task.owner.levelList.getLevel(index);
				LevelItem item = callback.task.owner.levelBoard.getItem(index);
				// A rank of -1 leaves the level and its board item untouched.
				if (t.getRank() != -1) {
					level.setBestScore(t.getScore());
					level.setBest(t.getRank());
					item.setProgress(t.getRank(), t.getScore());
				}
			}
		}
	}
}
