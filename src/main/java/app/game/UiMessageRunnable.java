package app.game;

import android.widget.Toast;

import com.valberia.jewelsmaze.GameApp;

/**
 * Shows the message as a short toast; SplashScene.postToUi runs it on the UI thread.
 */
final class UiMessageRunnable implements Runnable {
	private final String message;

	UiMessageRunnable(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(GameApp.instance, message, Toast.LENGTH_SHORT).show();
	}
}
