package com.valberia.jewelsmaze;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.anim.LevelCompleteScreen;
import app.game.LevelScene;
import app.game.LevelScreen;
import app.game.MainMenuScene;
import app.jewels.support.SoundManager;
import app.maze.LevelList;
import app.maze.TimerBar;
import framework.GameScreen;
import game.board.Board;
import game.board.GameBoard;
import game.board.GameScene;
import label.NumberLabel;
import menu.GameMenu;
import node.Node;
import timer.ActionTimer;
import webserver.PromoServer;

/** Drives GameApp as a player would: its real start, touches handed to the engine, the Back key. */
public final class Play {
	public static final long TIMEOUT_MS = 30000;
	private static String updateUrl;

	private Play() {
	}

	/** Starts GameApp through its lifecycle, as a new process (sound and music on), and waits until the main menu shows. */
	public static ActivityController<GameApp> launch() {
		final ActivityController<GameApp> controller = start();
		await(() -> MainMenuScene.instance != null && MainMenuScene.instance.isActive());
		return controller;
	}

	/** Starts GameApp through its lifecycle, as a new process (sound and music on), without waiting for the menu. */
	public static ActivityController<GameApp> start() {
		// The switches live in a singleton, as long as the process.
		if (!SoundManager.INSTANCE.isSoundOn()) {
			SoundManager.INSTANCE.toggleSound();
		}
		if (!SoundManager.INSTANCE.isMusicOn()) {
			SoundManager.INSTANCE.toggleMusic();
		}
		// Robolectric's MediaPlayer plays only sources it has media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A menu left from an earlier start in this JVM must not count as shown.
		MainMenuScene.instance = null;
		return Robolectric.buildActivity(GameApp.class).setup();
	}

	/** The screen the engine shows now, or null while the splash shows. */
	public static GameScreen shown(GameApp app) {
		return GameScreen.getShown(app.getEngine());
	}

	/** Waits for the condition, letting the UI thread run what the game posts to it. */
	public static void await(BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle(20);
		}
	}

	/** Lets the game run for about the given milliseconds. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the time pass on the UI thread's clock too (gesture timing, delayed messages). */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		idle(millis);
	}

	/** Runs the task on the engine's update thread and waits for it. */
	public static void onGame(GameApp app, Runnable task) {
		final CountDownLatch done = new CountDownLatch(1);
		app.post(() -> {
			try {
				task.run();
			} finally {
				done.countDown();
			}
		});
		await(() -> done.getCount() == 0);
	}

	/** The value, read on the engine's update thread. */
	public static <T> T read(GameApp app, Supplier<T> value) {
		final List<T> result = new ArrayList<T>(1);
		onGame(app, () -> result.add(value.get()));
		return result.get(0);
	}

	/** Runs the step at the start of each frame of the node, from the next on, until it returns true. */
	public static void eachFrame(GameApp app, Node node, BooleanSupplier step) {
		onGame(app, () -> node.addAction(new ActionTimer() {
			private boolean finished;

			public void update(float seconds, Object target) {
				finished = finished || step.getAsBoolean();
			}

			public boolean isFinished() {
				return finished;
			}

			public void reset() {
			}

			public float getDuration() {
				return 0;
			}

			public ActionTimer copy() {
				return this;
			}
		}));
	}

	/** A tap at a point of the screen, then time for the engine to take it. */
	public static void tap(GameApp app, float x, float y) {
		touch(app, MotionEvent.ACTION_DOWN, x, y);
		touch(app, MotionEvent.ACTION_UP, x, y);
		idle(150);
	}

	public static void touch(GameApp app, int action, float x, float y) {
		final View view = app.findViewById(R.id.game_view);
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the middle of the node as it shows (its place read on the game thread). */
	public static void tapOn(GameApp app, Node node) {
		final float[] at = new float[2];
		onGame(app, () -> {
			at[0] = node.getX() + node.getScaleCenterX() + (node.getWidth() / 2 - node.getScaleCenterX()) * node.getScaleX();
			at[1] = node.getY() + node.getScaleCenterY() + (node.getHeight() / 2 - node.getScaleCenterY()) * node.getScaleY();
		});
		tap(app, at[0], at[1]);
	}

	/** A whole Back press (down and up) as the window hands it to the activity. */
	public static void back(GameApp app) {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(150);
	}

	/** Taps Play on the main menu and waits until the level map shows. */
	public static LevelScreen openMap(GameApp app) {
		tapOn(app, (Node) field(MainMenuScene.instance, "playButton"));
		final LevelScreen map = LevelScreen.instance;
		await(() -> shown(app) == map && app.getEngine().getScene() == map.getScene());
		return map;
	}

	/** Taps the middle of a row of the level map's list; the list takes it once the double-tap time has passed. */
	public static void tapRow(GameApp app, int row) {
		final LevelList list = (LevelList) field(LevelScreen.instance, "levelBoard");
		tapMap(app, read(app, () -> list.getX() + list.getWidth() / 2),
				read(app, () -> list.getY() + (row + 0.5f) * list.getItemHeight()));
	}

	/** Taps the shown level map; the map takes a tap on the list once the double-tap time has passed. */
	public static void tapMap(GameApp app, float x, float y) {
		tap(app, x, y);
		// The clock moves only after the engine has taken the touch up (two steps), or the tap would count as a
		// long press.
		onGame(app, () -> { });
		onGame(app, () -> { });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
	}

	/** Taps the level's row on the shown level map and waits until the level shows. */
	public static LevelScene openLevel(GameApp app, int number) {
		tapRow(app, number - 1);
		await(() -> shown(app) == LevelScene.instance && LevelScene.instance.getLevelNumber() == number);
		return LevelScene.instance;
	}

	/** Wins the level: every cell is cleared, so the goal gem comes; it lands on the bottom of its column. */
	public static void win(GameApp app, LevelScene level) {
		final GameBoard cells = ((GameScene) field(level, "board")).getBoard();
		final Board[][] tiles = (Board[][]) field(cells, "tiles");
		onGame(app, () -> {
			for (Board[] row : tiles) {
				for (Board cell : row) {
					if (cell != null) {
						set(cell, "moves", 0);
					}
				}
			}
		});
		await(() -> read(app, () -> cells.getPlayer() != null && cells.getPlayer().isIdle()));
		onGame(app, () -> {
			final int column = cells.getPlayer().getCell().getColumn();
			final int bottom = ((int[]) field(cells, "lastFilledRow"))[column];
			cells.checkLost(tiles[bottom][column]);
		});
	}

	/** Wins with the given seconds left on the clock and waits for the tally; returns the total. */
	public static int win(GameApp app, LevelScene level, int seconds) {
		onGame(app, () -> ((TimerBar) field(field(level, "board"), "timerBar")).setTotal(seconds));
		win(app, level);
		final LevelCompleteScreen complete = (LevelCompleteScreen) field(level, "completeScreen");
		final NumberLabel total = (NumberLabel) field(complete, "valueTotalScore");
		await(complete::isActive);
		await(() -> read(app, total::getValue) > 0);
		return total.getValue();
	}

	/** A saved record, as the game stores it: the level passed with this best score and stars. */
	public static void passed(int level, int best, int stars) {
		final GameMenu records = new GameMenu(RuntimeEnvironment.getApplication());
		records.passedLevel(level, best, best, stars);
		records.close();
	}

	/** The game's settings and statistics. */
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Ezjoy.JewelsLink!", Context.MODE_PRIVATE);
	}

	/** Whether the analytics stand-in logged a message that starts so. */
	public static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.startsWith(message)) {
				return true;
			}
		}
		return false;
	}

	/** Starts the promotion server stand-in on this machine and points the update check at it; returns its port. */
	public static int startPromoServer() throws IOException {
		final int port = PromoServer.start(0);
		updateUrl = System.getProperty("update.url");
		System.setProperty("update.url", "http://127.0.0.1:" + port + "/update.json?appid=");
		return port;
	}

	/** Stops the promotion server and points the update check back where it pointed before. */
	public static void stopPromoServer() {
		PromoServer.stop();
		if (updateUrl != null) {
			System.setProperty("update.url", updateUrl);
		} else {
			System.clearProperty("update.url");
		}
	}

	/** A field of the object, declared in its class or a superclass, whatever its access. */
	public static Object field(Object owner, String name) {
		try {
			return declared(owner, name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object owner, String name) throws NoSuchFieldException {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
