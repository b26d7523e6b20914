// Stand-in for the 2D engine's game activity base. onCreate: d = e() (make the engine), the options' orientation
// and fullscreen, b() (content view). First onResume: f() (load resources), g() (the first scene), the engine takes
// that scene, the engine starts; an exception there goes to a(Exception). Later onPause/onResume pause and resume
// the engine. onDestroy: the engine's update thread ends, then h() (unload). An exception that ends the update
// thread also goes to a(Exception).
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
	protected GameEngine d;
	protected RenderSurfaceView e;
	private boolean loaded;

	/** Makes the engine. */
	public abstract GameEngine e();

	/** Sets the content view; the game's layout holds the render view. */
	protected void b() {
	}

	/** Loads the resources. */
	public abstract void f();

	/** Returns the first scene. */
	public abstract EngineTextures g();

	/** Unloads: releases the engine's music and sound. */
	public void h() {
		if (d.getOptions().needsMusic()) {
			d.f().b();
		}
		if (d.getOptions().needsSound()) {
			d.e().b();
		}
	}

	/** An exception while loading or on the update thread; called off the UI thread for the latter. */
	public abstract void a(Exception exception);

	public GameEngine a() {
		return d;
	}

	public GameEngine getEngine() {
		return a();
	}

	/** Runs the runnable on the engine's update thread, at the start of its next step. */
	public void post(Runnable runnable) {
		d.post(runnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		d = e();
		d.setErrorHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable error) {
				Logger.error(error);
				a(error instanceof Exception ? (Exception) error : new RuntimeException(error));
			}
		});
		applyOptions(d.getOptions());
		b();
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
		if (e != null) {
			e.onResume();
		}
		if (!loaded) {
			loaded = true;
			try {
				f();
				d.registerLayer(g());
			} catch (Exception exception) {
				Logger.error(exception);
				a(exception);
				return;
			}
		}
		d.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		d.stop();
		if (e != null) {
			e.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		d.shutdown();
		h();
	}
}
