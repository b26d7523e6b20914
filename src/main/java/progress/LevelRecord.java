package progress;

/**
 * One level's saved result. level is 1-based; bonusX holds the best score and bonusY the last
 * score, as Level keeps them.
 */
public final class LevelRecord {
	public int level;
	public int stars;
	public int bonusX;
	public int bonusY;
}
