package com.valberia.jewelsmaze;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.game.MainMenuScene;
import framework.GameScreen;

/** Drives GameApp as a player would: its real start, touches handed to the engine, the Back key. */
public final class Play {
	public static final long TIMEOUT_MS = 30000;

	private Play() {
	}

	/** Starts GameApp through its lifecycle and waits until the main menu shows. */
	public static ActivityController<GameApp> launch() {
		// Robolectric's MediaPlayer plays only sources it has media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A menu left from an earlier start in this JVM must not count as shown.
		MainMenuScene.instance = null;
		final ActivityController<GameApp> controller = Robolectric.buildActivity(GameApp.class).setup();
		await(() -> MainMenuScene.instance != null && MainMenuScene.instance.isActive());
		return controller;
	}

	/** The screen the engine shows now, or null while the splash shows. */
	public static GameScreen shown(GameApp app) {
		return GameScreen.getShown(app.a());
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

	/** The Back key, as the activity receives it. */
	public static void back(GameApp app) {
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(150);
	}
}
