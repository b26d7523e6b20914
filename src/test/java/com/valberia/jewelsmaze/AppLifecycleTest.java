package com.valberia.jewelsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.anim.MenuScreen;
import app.game.LevelScene;
import app.game.LevelScreen;
import app.game.MainMenuScene;
import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.maze.LevelList;
import carousel.UpdateManager;
import node.Node;

/** Issue 10: ads, analytics, the Back key, pause/resume, the error dialog, saved settings and statistics. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
	private final List<ActivityController<GameApp>> launched = new ArrayList<ActivityController<GameApp>>();

	@Before
	public void setUp() {
		// The update check asks this machine only (nothing listens there).
		System.setProperty("update.url", "http://127.0.0.1:1/update.json?appid=");
	}

	@After
	public void tearDown() {
		for (ActivityController<GameApp> controller : launched) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		soundAndMusicOn();
	}

	/** The audio switches live as long as the process; a new process has both on. */
	private static void soundAndMusicOn() {
		if (!SoundManager.INSTANCE.isSoundOn()) {
			SoundManager.INSTANCE.toggleSound();
		}
		if (!SoundManager.INSTANCE.isMusicOn()) {
			SoundManager.INSTANCE.toggleMusic();
		}
	}

	private GameApp launch() {
		final ActivityController<GameApp> controller = Play.launch();
		launched.add(controller);
		return controller.get();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Ezjoy.JewelsLink!", 0);
	}

	private static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Taps the middle of the node (its size read on the game thread). */
	private static void tapNode(GameApp app, Object owner, String name) {
		final Node node = (Node) field(owner, name);
		final float[] point = new float[2];
		Play.onGame(app, () -> {
			point[0] = node.getX() + Math.min(node.getWidth(), node.getScaledWidth()) / 2;
			point[1] = node.getY() + Math.min(node.getHeight(), node.getScaledHeight()) / 2;
		});
		Play.tap(app, point[0], point[1]);
	}

	/** A whole Back press (down and up) as the window hands it to the activity. */
	private static void pressBack(GameApp app) {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Play.idle(150);
	}

	private static View banner() {
		return AdManager.instance.getBannerAd();
	}

	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.startsWith(message)) {
				return true;
			}
		}
		return false;
	}

	// Job 1
	@Test
	public void bannerShowsUntilAdsAreBoughtOffWithCoins() {
		prefs().edit().putInt("Coins", 2000).commit();
		final GameApp app = launch();
		Play.await(() -> banner().getVisibility() == View.VISIBLE);

		tapNode(app, MainMenuScene.instance, "levelsButton");
		Play.await(() -> MenuScreen.instance.isActive());
		tapNode(app, MenuScreen.instance, "removeAdsButton");

		Play.await(() -> banner().getVisibility() != View.VISIBLE);
		assertFalse(AdManager.instance.getAdManager().isShowing());
		assertEquals(0, prefs().getInt("Coins", -1));
		assertTrue(logged("event ad_remove"));
	}

	@Test
	public void withTooFewCoinsTheAdsStay() {
		prefs().edit().putInt("Coins", 1999).commit();
		final GameApp app = launch();
		Play.await(() -> banner().getVisibility() == View.VISIBLE);

		tapNode(app, MainMenuScene.instance, "levelsButton");
		Play.await(() -> MenuScreen.instance.isActive());
		tapNode(app, MenuScreen.instance, "removeAdsButton");
		// the notice that more coins are needed fades in
		final Node notice = (Node) field(MenuScreen.instance, "adPrompt");
		Play.await(() -> notice.getAlpha() > 0);
		Play.idle(100);

		assertEquals(View.VISIBLE, banner().getVisibility());
		assertTrue(AdManager.instance.getAdManager().isShowing());
		assertEquals(1999, prefs().getInt("Coins", -1));
		assertFalse(logged("event ad_remove"));
	}

	@Test
	public void adsBoughtOffStayOffAtTheNextStart() {
		prefs().edit().putBoolean("AdRemoved", true).commit();
		launch();
		// the banner is asked for in the same step the update check starts
		final UpdateManager check = (UpdateManager) field(MainMenuScene.instance, "marketHelper");
		Play.await(check::hasStarted);
		Play.idle(200);

		assertFalse(AdManager.instance.isAdReady());
		assertEquals(View.GONE, banner().getVisibility());
	}

	// Job 2
	@Test
	public void analyticsSessionAndEventsReachTheAgent() {
		final ActivityController<GameApp> controller = Play.launch();
		launched.add(controller);
		final GameApp app = controller.get();
		assertTrue(logged("error reporting"));
		assertTrue(logged("session resume"));

		openFirstLevel(app);
		assertTrue(logged("event level_start level-1"));

		controller.pause();
		assertTrue(logged("session pause"));
	}

	// Job 3
	@Test
	public void backGoesToTheOpenPopupFirstThenLeavesTheGame() {
		final GameApp app = launch();
		tapNode(app, MainMenuScene.instance, "levelsButton");
		Play.await(() -> MenuScreen.instance.isActive());

		pressBack(app);
		Play.await(() -> !MenuScreen.instance.isActive());
		assertFalse(app.isFinishing());

		pressBack(app);
		assertTrue(app.isFinishing());
	}

	/** From the main menu to the first level, through the level map. */
	private static void openFirstLevel(GameApp app) {
		tapNode(app, MainMenuScene.instance, "playButton");
		Play.await(() -> Play.shown(app) == LevelScreen.instance);
		final LevelList list = (LevelList) field(LevelScreen.instance, "levelBoard");
		final float[] point = new float[2];
		Play.onGame(app, () -> {
			point[0] = list.getX() + list.getWidth() / 2;
			point[1] = list.getY() + list.getItemHeight() / 2;
		});
		Play.tap(app, point[0], point[1]);
		// the level map takes a tap once the double-tap time has passed on the UI thread's clock; the clock
		// moves only after the engine has taken the touch up (two steps), or the tap would count as a long press
		Play.onGame(app, () -> { });
		Play.onGame(app, () -> { });
		Play.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return Play.shown(app) == LevelScene.instance;
		});
	}

	@SuppressWarnings("unchecked")
	private static MediaPlayer music() {
		return ((SparseArray<MediaPlayer>) field(SoundManager.INSTANCE, "music")).get(0);
	}

	// Job 4
	@Test
	public void backgroundPausesTheGameAndForegroundResumesIt() {
		final ActivityController<GameApp> controller = Play.launch();
		launched.add(controller);
		final GameApp app = controller.get();
		openFirstLevel(app);
		// the first level opens with its help; Back closes it and the music plays
		Play.back(app);
		Play.await(() -> music().isPlaying());

		controller.pause();
		assertFalse(app.a().isRunning());
		assertFalse(music().isPlaying());
		final long pausedAt = app.elapsedTime;
		Play.idle(300);
		assertEquals(pausedAt, app.elapsedTime);

		controller.resume();
		assertTrue(app.a().isRunning());
		assertTrue(music().isPlaying());
		Play.await(() -> app.elapsedTime > pausedAt);
	}

	// Job 5
	@Test
	public void anErrorShowsTheDialogAndItsButtonClosesTheGame() {
		final GameApp app = launch();
		app.post(() -> {
			throw new IllegalStateException("broken step");
		});
		Play.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.on_error_text),
				String.valueOf(shadowOf(dialog).getTitle()));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Play.idle(50);
		assertTrue(app.isFinishing());
	}

	@Test
	public void cancellingTheErrorDialogAlsoClosesTheGame() {
		final GameApp app = launch();
		app.a(new IllegalStateException("reported"));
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
		tapNode(app, MainMenuScene.instance, "sfxToggle");
		tapNode(app, MainMenuScene.instance, "musicToggle");
		Play.await(() -> !SoundManager.INSTANCE.isSoundOn() && !SoundManager.INSTANCE.isMusicOn());
		tapNode(app, MainMenuScene.instance, "playButton");
		Play.await(() -> Play.shown(app) == LevelScreen.instance);
		pressBack(app);
		Play.await(() -> Play.shown(app) == MainMenuScene.instance);
		final float position = app.getLastLevelListPosY();
		assertTrue(position < 99999.0f);
		first.pause().stop().destroy();
		assertFalse(prefs().getBoolean("SoundSwitch", true));
		assertFalse(prefs().getBoolean("MusicSwitch", true));
		assertEquals(position, prefs().getFloat("LastLevelListPosY", -1), 0);

		// a new process starts with sound and music on
		soundAndMusicOn();
		final GameApp next = launch();
		assertFalse(SoundManager.INSTANCE.isSoundOn());
		assertFalse(SoundManager.INSTANCE.isMusicOn());
		assertEquals(position, next.getLastLevelListPosY(), 0);
	}

	@Test
	public void statisticsAreAddedToTheStoredTotalsInSeconds() {
		prefs().edit().putInt("JewelsEliminated", 42).putLong("RunningTime", 100).commit();
		final ActivityController<GameApp> controller = Play.launch();
		launched.add(controller);
		final GameApp app = controller.get();
		Play.await(() -> app.elapsedTime > 1500000000L);
		controller.pause().stop().destroy();

		assertEquals(42, prefs().getInt("JewelsEliminated", -1));
		assertEquals(100 + app.elapsedTime / 1000000000L, prefs().getLong("RunningTime", -1));
		// the level list was never shown, so no position is saved
		assertFalse(prefs().contains("LastLevelListPosY"));
	}
}
