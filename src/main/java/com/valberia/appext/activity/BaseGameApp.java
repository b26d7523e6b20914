/*
 * Base activity for the game. Each construction stores itself in the static instance, and
 * onSetContentView sets displayScale from the screen width. Pause and resume also pause or resume
 * all engine music and notify MobclickAgent.
 */
package com.valberia.appext.activity;

import android.util.DisplayMetrics;

import engine.GameEngine;

import com.mobclick.android.MobclickAgent;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class BaseGameApp extends BaseGameActivity {
	public static float displayScale = 1.0f;
	public static BaseGameApp instance = null;
	
	public BaseGameApp() {
		instance = this;
	}

	@Override
	public final GameEngine getEngine() {
		return engine;
	}
	
	@Override
	protected void onSetContentView() {
		// Scale relative to a 480 pixel wide screen
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		// For example, a 720-pixel-wide screen gives 1.5.
		displayScale = metrics.widthPixels / 480.0f;
		
		MobclickAgent.onError(this);
  }

	@Override
	protected void onPause() {
		engine.getMusicManager().pauseAll();
		super.onPause();
		MobclickAgent.onPause(this);
  }
	
	@Override
	protected void onResume() {
		engine.getMusicManager().resumeAll();
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
