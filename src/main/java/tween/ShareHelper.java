package tween;

import android.content.Intent;

import com.valberia.jewelsmaze.GameApp;

/**
 * Shares a text (the game's address) under a subject through the app that sends it.
 */
public final class ShareHelper {
	public static void open(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		GameApp.instance.startActivity(intent);
	}
}
