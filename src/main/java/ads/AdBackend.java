package ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's coin account: the coin balance, whether the game was rated and shared (each pays
 * its reward once) and whether the ads were bought off. Every change is saved at once in the
 * game's preferences.
 */
public final class AdBackend {
	private static final int REWARD = 50;

	private final SharedPreferences prefs;
	private int coins;
	private boolean rated;
	private boolean shared;
	private boolean adsRemoved;

	public AdBackend(Context context) {
		prefs = context.getSharedPreferences("Ezjoy.JewelsLink!", 0);
		coins = prefs.getInt("Coins", 0);
		rated = prefs.getBoolean("Rated", false);
		shared = prefs.getBoolean("Shared", false);
		adsRemoved = prefs.getBoolean("AdRemoved", false);
	}

	public int getCoins() {
		return coins;
	}

	/**
	 * Adds n coins; a negative n spends them.
	 */
	public void addCoins(int n) {
		coins += n;
		save();
	}

	public boolean isRated() {
		return rated;
	}

	/**
	 * Records the rating and pays its reward.
	 */
	public void rate() {
		coins += REWARD;
		markRated();
	}

	/**
	 * Records the rating only; the caller pays the reward.
	 */
	public void markRated() {
		rated = true;
		save();
	}

	public boolean isShared() {
		return shared;
	}

	/**
	 * Records the sharing and pays its reward.
	 */
	public void share() {
		coins += REWARD;
		markShared();
	}

	/**
	 * Records the sharing only; the caller pays the reward.
	 */
	public void markShared() {
		shared = true;
		save();
	}

	public void removeAds() {
		adsRemoved = true;
		save();
	}

	/**
	 * True while the ads show, that is until they are bought off.
	 */
	public boolean isShowing() {
		return !adsRemoved;
	}

	private void save() {
		prefs.edit().putInt("Coins", coins).putBoolean("Rated", rated)
				.putBoolean("Shared", shared).putBoolean("AdRemoved", adsRemoved).commit();
	}
}
