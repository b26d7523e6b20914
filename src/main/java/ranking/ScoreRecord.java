package ranking;

/**
 * One score-board record as it travels to and from the score server: a level (9999 is the coin
 * board), the player's rank on it (-1 while unknown) and the score kept for it.
 */
public final class ScoreRecord {
	private final int level;
	private final int rank;
	private int score;
	private boolean active = false;

	public ScoreRecord(int level) {
		this(level, -1, 0);
	}

	public ScoreRecord(int level, int score) {
		this(level, -1, score);
	}

	public ScoreRecord(int level, int rank, int score) {
		this.level = level;
		this.rank = rank;
		this.score = score;
	}

	public final int getLevel() {
		return level;
	}

	public final int getRank() {
		return rank;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}
}
