/*
 * Checks one cold start and exit: after Play.launch the main menu must be both the shown screen
 * and the engine's current scene, and after pause, stop and destroy the preferences must hold both
 * sound switches on, a running time and no eliminated jewels.
 */
package com.valberia.jewelsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.game.MainMenuScene;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void startShowsTheMainMenuAndExitSavesTheSettings() {
		final ActivityController<GameApp> controller = Play.launch();
		final GameApp app = controller.get();
		assertSame(MainMenuScene.instance, Play.shown(app));
		assertSame(MainMenuScene.instance.getScene(), app.getEngine().getScene());

		controller.pause().stop().destroy();
		final SharedPreferences saved = Play.prefs();
		// The default is false, so this passes only if true was actually saved.
		assertTrue(saved.getBoolean("SoundSwitch", false));
		assertTrue(saved.getBoolean("MusicSwitch", false));
		assertTrue(saved.contains("RunningTime"));
		assertEquals(0, saved.getInt("JewelsEliminated", 0));
	}
}
