package tween;

import android.content.Intent;
import android.net.Uri;

import com.valberia.jewelsmaze.GameApp;

/**
 * Opens an address (a market page or a web page) in the app that views it.
 */
public final class MarketHelper {
	public static void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		GameApp.instance.startActivity(intent);
	}
}
