package app.jewels.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Play statistics kept across runs: jewels eliminated and the total running time in seconds.
 */
public final class GameStats {
	private static SharedPreferences prefs;
	private static int jewelsEliminated;
	private static long runningTime;

	public static void load(Context context, String prefsName) {
		prefs = context.getSharedPreferences(prefsName, 0);
		jewelsEliminated = prefs.getInt("JewelsEliminated", 0);
		runningTime = prefs.getLong("RunningTime", 0);
	}

	public static int getJewelsEliminated() {
		return jewelsEliminated;
	}

	public static void setJewelsEliminated(int count) {
		jewelsEliminated = count;
	}

	public static void saveJewelsEliminated() {
		prefs.edit().putInt("JewelsEliminated", jewelsEliminated).commit();
	}

	/**
	 * Adds this run's time to the total and saves it.
	 *
	 * @param elapsed the engine's update time of this run, in nanoseconds
	 */
	public static void saveRunningTime(long elapsed) {
		runningTime += elapsed / 1000000000L;
		prefs.edit().putLong("RunningTime", runningTime).commit();
	}
}
