package app.jewels.support;

/**
 * Answer to AdManager.submitScore: the board's level and the player's rank on it.
 */
public abstract class ScoreCallback {
	public abstract void onScoreResult(int level, int rank);
}
