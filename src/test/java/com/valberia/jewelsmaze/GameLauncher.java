package com.valberia.jewelsmaze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.game.MainMenuScene;

import framework.GameScreen;
import scoreserver.ScoreServer;
import webserver.PromoServer;

/**
 * The start command (see README): the score server and the promotion server stand-ins on this machine, then
 * GameApp through its lifecycle under Robolectric, printing which screen shows, until the main menu has shown
 * for a while; then the game is closed as the activity closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void run() throws Exception {
		ScoreServer.start(1618);
		final int port = PromoServer.start(0);
		System.setProperty("update.url", "http://127.0.0.1:" + port + "/update.json?appid=");
		try {
			System.out.println("[launcher] starting GameApp");
			final ActivityController<GameApp> controller = Play.start();
			final GameApp app = controller.get();
			String last = null;
			// Until the main menu has shown for about five seconds.
			for (int menuTicks = 0; menuTicks < 50; ) {
				final GameScreen shown = Play.shown(app);
				final String name = shown == null ? "splash" : shown.getClass().getSimpleName();
				if (!name.equals(last)) {
					System.out.println("[launcher] showing: " + name);
					last = name;
				}
				if (shown == MainMenuScene.instance && shown != null) {
					menuTicks++;
				}
				Play.idle(100);
			}
			controller.pause().stop().destroy();
			System.out.println("[launcher] closed; settings and statistics saved");
		} finally {
			PromoServer.stop();
			ScoreServer.stop();
		}
	}
}
