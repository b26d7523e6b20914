package progress;

/**
 * One level's saved result. level is 1-based; bestScore holds the best score and lastScore the
 * last score, which Level keeps under the same names.
 */
public final class LevelRecord {
	public int level;
	public int stars;
	public int bestScore;
	public int lastScore;
}
