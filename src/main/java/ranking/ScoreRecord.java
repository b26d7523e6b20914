package ranking;

/**
 * One score-board record as it travels to and from the score server: a level (9999 is the coin
 * board), the player's rank on it (-1 while unknown) and the score kept for it (stars).
 */
public final class ScoreRecord {
	private final int level;
	private final int best;
	private int stars;
	private boolean active = false;

	public ScoreRecord(int level) {
		this(level, -1, 0);
	}

	public ScoreRecord(int level, int stars) {
		this(level, -1, stars);
	}

	public ScoreRecord(int level, int best, int stars) {
		this.level = level;
		this.best = best;
		this.stars = stars;
	}

	public final int getLevel() {
		return level;
	}

	public final int getBest() {
		return best;
	}

	public final int getStars() {
		return stars;
	}

	public final void setStars(int stars) {
		this.stars = stars;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}
}
