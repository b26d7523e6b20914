// Stand-in for the 2D engine's game activity base. onCreate: engine = onLoadEngine(), the options' orientation
// and fullscreen, onSetContentView(). First onResume: onLoadResources(), onLoadScene() (the first scene), the engine
// takes that scene, the engine starts; an exception there goes to onError(Exception). Later onPause/onResume pause
// and resume the engine. onDestroy: the engine's update thread ends, then onUnloadResources(). An exception that ends
// the update thread also goes to onError(Exception).
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import engine.GameEngine;
import logging.Logger;
import options.EngineOptions;
import options.ScreenOrientation;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import stage.EngineTextures;

public abstract class BaseGameActivity extends Activity {
	protected GameEngine engine;
	protected RenderSurfaceView renderSurfaceView;
	private boolean loaded;

	/** Makes the engine. */
	public abstract GameEngine onLoadEngine();

	/** Sets the content view; the game's layout holds the render view. */
	protected void onSetContentView() {
	}

	/** Loads the resources. */
	public abstract void onLoadResources();

	/** Returns the first scene. */
	public abstract EngineTextures onLoadScene();

	/** Unloads: releases the engine's music and sound. */
	public void onUnloadResources() {
		if (engine.getOptions().needsMusic()) {
			engine.getMusicManager().releaseAll();
		}
		if (engine.getOptions().needsSound()) {
			engine.getSoundManager().releaseAll();
		}
	}

	/** An exception while loading or on the update thread; called off the UI thread for the latter. */
	public abstract void onError(Exception exception);

	public GameEngine getEngine() {
		return engine;
	}

	/** Runs the runnable on the engine's update thread, at the start of its next step. */
	public void post(Runnable runnable) {
		engine.post(runnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = onLoadEngine();
		engine.setErrorHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable error) {
				Logger.error(error);
				onError(error instanceof Exception ? (Exception) error : new RuntimeException(error));
			}
		});
		applyOptions(engine.getOptions());
		onSetContentView();
	}

	private void applyOptions(EngineOptions options) {
		if (options.isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(options.getScreenOrientation() == ScreenOrientation.PORTRAIT
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (renderSurfaceView != null) {
			renderSurfaceView.onResume();
		}
		if (!loaded) {
			loaded = true;
			try {
				onLoadResources();
				engine.registerLayer(onLoadScene());
			} catch (Exception exception) {
				Logger.error(exception);
				onError(exception);
				return;
			}
		}
		engine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		engine.stop();
		if (renderSurfaceView != null) {
			renderSurfaceView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		engine.shutdown();
		onUnloadResources();
	}
}
