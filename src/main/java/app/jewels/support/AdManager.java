package app.jewels.support;

import android.app.Activity;
import android.util.Log;

import adnetwork.BannerAd;
import ads.AdBackend;
import camera.Camera;
import ranking.ScoreRecord;
import session.LoginCallback;
import session.RecordCallback;
import session.Session;

import java.util.ArrayList;

/**
 * Holds the banner ad, the player's coin account and the score board session. The score server's
 * host is the system property "scoreboard.host" (this machine by default); Session uses port 1618.
 */
public final class AdManager {
	public static AdManager instance = null;

	private AdBackend account = null;
	private BannerAd bannerAd = null;
	private Session session = null;

	public void initAds(Activity activity, Camera camera) {
		account = new AdBackend(activity);
		bannerAd = new BannerAd(activity);
	}

	/**
	 * True while ads show, that is until they are bought off; the screens then leave room for
	 * the banner.
	 */
	public boolean isAdReady() {
		return account.isShowing();
	}

	public BannerAd getBannerAd() {
		return bannerAd;
	}

	public AdBackend getAdManager() {
		return account;
	}

	public void onDestroy(Activity activity) {
		bannerAd.destroy();
	}

	public void initScoreBoard(Activity activity) {
		session = new Session(activity, activity.getPackageName(), "default", activity.getPackageName());
		session.connect(System.getProperty("scoreboard.host", "127.0.0.1"), 1618, new LoginCallback() {
			public void onSuccess(String token, String sessionId) {
				Log.i("AdManager", "score board session " + sessionId);
			}

			public void onFailure() {
				Log.w("AdManager", "score board login refused");
			}
		});
	}

	public boolean isScoreBoardReady() {
		return session != null && session.isLoggedIn();
	}

	public Session getScoreBoard() {
		return session;
	}

	public void stopScoreBoard(Activity activity) {
		if (session != null) {
			session.disconnect();
		}
	}

	/**
	 * Sends the coin balance to the coin board (level 9999) and answers with the player's rank
	 * on it.
	 */
	public void submitScore(final ScoreCallback callback) {
		if (!isScoreBoardReady()) {
			return;
		}
		ArrayList records = new ArrayList(1);
		records.add(new ScoreRecord(9999, account.getCoins()));
		session.saveRecords(records, new RecordCallback() {
			public void onSuccess(ArrayList list) {
				ScoreRecord record = (ScoreRecord) list.get(0);
				callback.onScoreResult(record.getLevel(), record.getRank());
			}

			public void onFailure() {
			}
		});
	}
}
