/*
 * Drives GameApp through its Robolectric lifecycle with the Play helpers, then checks what each
 * step leaves behind: banner visibility, log lines under the MobclickAgent tag, isFinishing, the
 * engine's running flag, music playback, elapsedTime and the saved preferences. Each test starts
 * its own activity and adds its controller to launched, so tearDown can destroy whatever is still
 * alive. Preferences are seeded before launch when a test needs starting coins or totals.
 */
package com.valberia.jewelsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.anim.MenuScreen;
import app.game.MainMenuScene;
import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import node.Node;

/** Ads, analytics, the Back key, pause/resume, the error dialog, saved settings and statistics. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
	/**
	 * Every controller a test starts; tests that call Play.launch directly must add theirs here,
	 * or their activity is left undestroyed.
	 */
	private final List<ActivityController<GameApp>> launched = new ArrayList<ActivityController<GameApp>>();

	@After
	public void tearDown() {
		for (ActivityController<GameApp> controller : launched) {
			// Skips controllers the test already destroyed itself, as the settings and statistics
			// tests do.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	private GameApp launch() {
		// Play.launch returns only once the main menu is active, so callers can tap its buttons at
		// once.
		final ActivityController<GameApp> controller = Play.launch();
		launched.add(controller);
		return controller.get();
	}

	/** Taps the middle of the node. */
	private static void tapNode(GameApp app, Object owner, String name) {
		Play.tapOn(app, (Node) Play.field(owner, name));
	}

	private static View banner() {
		return AdManager.instance.getBannerAd();
	}

	// Job 1
	@Test
	public void bannerShowsUntilAdsAreBoughtOffWithCoins() {
		// Written before launch so the game reads 2000 coins at start; the test then expects 0
		// left, so removing ads here takes the whole 2000.
		Play.prefs().edit().putInt("Coins", 2000).commit();
		final GameApp app = launch();
		Play.await(() -> banner().getVisibility() == View.VISIBLE);

		tapNode(app, MainMenuScene.instance, "levelsButton");
		Play.await(() -> MenuScreen.instance.isActive());
		tapNode(app, MenuScreen.instance, "removeAdsButton");

		// The banner hides some time after the tap, so the test waits instead of asserting at
		// once.
		Play.await(() -> banner().getVisibility() != View.VISIBLE);
		assertFalse(AdManager.instance.getAdManager().isShowing());
		assertEquals(0, Play.prefs().getInt("Coins", -1));
		assertTrue(Play.logged("event ad_remove"));
	}

	// Job 2
	@Test
	public void analyticsSessionAndEventsReachTheAgent() {
		final ActivityController<GameApp> controller = Play.launch();
		launched.add(controller);
		final GameApp app = controller.get();
		// Both lines are logged during setup, before any screen is touched.
		assertTrue(Play.logged("error reporting"));
		assertTrue(Play.logged("session resume"));

		Play.openMap(app);
		Play.openLevel(app, 1);
		assertTrue(Play.logged("event level_start level-1"));

		// Pause alone, without stop, already logs the session pause.
		controller.pause();
		assertTrue(Play.logged("session pause"));
	}

	// Job 3
	@Test
	public void backGoesToTheOpenPopupFirstThenLeavesTheGame() {
		final GameApp app = launch();
		tapNode(app, MainMenuScene.instance, "levelsButton");
		Play.await(() -> MenuScreen.instance.isActive());

		Play.back(app);
		Play.await(() -> !MenuScreen.instance.isActive());
		assertFalse(app.isFinishing());

		Play.back(app);
		assertTrue(app.isFinishing());
	}

	@SuppressWarnings("unchecked")
	private static MediaPlayer music() {
		// Player 0 from the SoundManager's private sparse array; SparseArray.get gives null when
		// key 0 was never stored.
		return ((SparseArray<MediaPlayer>) Play.field(SoundManager.INSTANCE, "music")).get(0);
	}

	// Job 4
	@Test
	public void backgroundPausesTheGameAndForegroundResumesIt() {
		final ActivityController<GameApp> controller = Play.launch();
		launched.add(controller);
		final GameApp app = controller.get();
		Play.openMap(app);
		Play.openLevel(app, 1);
		// the first level opens with its help; Back closes it and the music plays
		Play.back(app);
		Play.await(() -> music().isPlaying());

		controller.pause();
		assertFalse(app.getEngine().isRunning());
		assertFalse(music().isPlaying());
		// Pausing must freeze the clock: 300 ms of idling later elapsedTime still equals pausedAt.
		final long pausedAt = app.elapsedTime;
		Play.idle(300);
		assertEquals(pausedAt, app.elapsedTime);

		controller.resume();
		assertTrue(app.getEngine().isRunning());
		assertTrue(music().isPlaying());
		// After resume the clock counts on from pausedAt.
		Play.await(() -> app.elapsedTime > pausedAt);
	}

	// Job 5
	@Test
	public void anErrorShowsTheDialogAndItsButtonClosesTheGame() {
		final GameApp app = launch();
		// The exception is thrown inside a task posted to the game, so it reaches the game's own
		// error handling and not the test thread.
		app.post(() -> {
			throw new IllegalStateException("broken step");
		});
		Play.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.on_error_text),
				String.valueOf(shadowOf(dialog).getTitle()));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's effect runs on the looper, so it gets a short idle before isFinishing is
		// checked.
		Play.idle(50);
		assertTrue(app.isFinishing());
	}

	@Test
	public void cancellingTheErrorDialogAlsoClosesTheGame() {
		final GameApp app = launch();
		// Calls onError directly, without a thrown task, and expects the same dialog.
		app.onError(new IllegalStateException("reported"));
		Play.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Play.idle(50);
		assertTrue(app.isFinishing());
	}

	// Job 6
	@Test
	public void settingsSavedOnExitAreReadBackAtTheNextStart() {
		final ActivityController<GameApp> first = Play.launch();
		launched.add(first);
		final GameApp app = first.get();
		// Play.start turned both switches on, so each tap turns one off.
		tapNode(app, MainMenuScene.instance, "sfxToggle");
		tapNode(app, MainMenuScene.instance, "musicToggle");
		Play.await(() -> !SoundManager.INSTANCE.isSoundOn() && !SoundManager.INSTANCE.isMusicOn());
		Play.openMap(app);
		// Back from the level map returns to the main menu, after which getLastLevelListPosY is
		// read.
		Play.back(app);
		Play.await(() -> Play.shown(app) == MainMenuScene.instance);
		final float position = app.getLastLevelListPosY();
		assertTrue(position < 99999.0f);
		// Destroying the activity writes the settings; the preferences are read right after.
		first.pause().stop().destroy();
		assertFalse(Play.prefs().getBoolean("SoundSwitch", true));
		assertFalse(Play.prefs().getBoolean("MusicSwitch", true));
		assertEquals(position, Play.prefs().getFloat("LastLevelListPosY", -1), 0);

		// Play.start turns both switches on again, so finding them off here proves they were
		// restored from the saved preferences.
		final GameApp next = launch();
		assertFalse(SoundManager.INSTANCE.isSoundOn());
		assertFalse(SoundManager.INSTANCE.isMusicOn());
		assertEquals(position, next.getLastLevelListPosY(), 0);
	}

	@Test
	public void statisticsAreAddedToTheStoredTotalsInSeconds() {
		Play.prefs().edit().putInt("JewelsEliminated", 42).putLong("RunningTime", 100).commit();
		final ActivityController<GameApp> controller = Play.launch();
		launched.add(controller);
		final GameApp app = controller.get();
		// elapsedTime is in nanoseconds; waiting past 1.5 s makes at least one whole second to
		// add.
		Play.await(() -> app.elapsedTime > 1500000000L);
		controller.pause().stop().destroy();

		assertEquals(42, Play.prefs().getInt("JewelsEliminated", -1));
		// Whole seconds are added: an elapsedTime of 1,700,000,000 ns adds 1, so 100 becomes 101,
		// and integer division drops the 0.7 s.
		assertEquals(100 + app.elapsedTime / 1000000000L, Play.prefs().getLong("RunningTime", -1));
		// the level list was never shown, so no position is saved
		assertFalse(Play.prefs().contains("LastLevelListPosY"));
	}
}
