/*
 * Main game activity that wires the engine, scene, menu and ads together. onLoadEngine builds the
 * camera and fixed-step engine. onLoadResources loads the splash scene, the saved list position
 * and the stats, and onLoadScene builds and returns that scene. onSetContentView attaches the
 * engine as the view's renderer. One private preferences file holds the list position, audio
 * switches and stats, and onUnloadResources writes them back. Engine errors end in dialog 101,
 * whose button or cancel finishes the activity.
 */
package com.valberia.jewelsmaze;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import engine.GameEngine;

import camera.Camera;

import options.EngineOptions;
import options.ScreenOrientation;

import resolution.ResolutionPolicy;

import app.game.SplashScene;

import app.jewels.support.AdManager;
import app.jewels.support.GameStats;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;

import stage.EngineTextures;

import multitouch.MultiTouchException;
import multitouch.MultiTouchHandler;
import multitouch.MultiTouchSupport;

import buffer.BufferObjectManager;

import resource.ResourceStreams;

import debug.LogLevel;
import logging.Logger;

import menu.GameMenu;

import com.valberia.appext.activity.BaseGameApp;

import app.screen.GameScene;

public class GameApp extends BaseGameApp {
	private Camera camera;
	private GameScene scene;
	private GameMenu gameMenu = null;
	/**
	 * 99999 marks an unset position; onUnloadResources saves only values below it.
	 */
	private float lastLevelListPosY = 99999.0f;
	
	public final void setLastLevelListPosY(float lastLevelListPosY) {
		this.lastLevelListPosY = lastLevelListPosY;
	}
	
	public final float getLastLevelListPosY() {
		return lastLevelListPosY;
	}
	
	@Override
	public final void onError(Exception e) {
		// showDialog must run on the UI thread, so the dialog request is posted there rather than
		// made from the calling thread.
		this.runOnUiThread(new ErrorDialogRunnable(this));
	}
	
	@Override
	protected final void onSetContentView() {
		super.onSetContentView();
		setContentView(R.layout.main);
		renderSurfaceView = findViewById(R.id.game_view);
		renderSurfaceView.setEGLConfigChooser(false);
		renderSurfaceView.setRenderer(engine);
		
		gameMenu = new GameMenu(this);
		
    // Uses the camera created in onLoadEngine, so that method must already have run.
    AdManager.instance = new AdManager();
    AdManager.instance.initAds(this, camera);
	}
	
	public final GameMenu getGameMenu() {
		return gameMenu;
	}

	@Override
	public final GameEngine onLoadEngine() {
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		final float screenWidth = metrics.widthPixels;
		final float screenHeight = metrics.heightPixels;
		
		// Same 480-pixel reference width as BaseGameApp.onSetContentView(), e.g. 1080 pixels gives 2.25.
		displayScale = screenWidth / 480;

		// The camera covers the full screen in pixels, for example 1080 by 1920.
		camera = new Camera(0, 0,
				screenWidth,
				screenHeight);
		camera.setZClippingPlanes(-100, 100);
		
		final EngineOptions op = new EngineOptions(true, 
				ScreenOrientation.PORTRAIT,
				new ResolutionPolicy(), camera).setNeedsSound(true).setNeedsMusic(true);
		
		op.getTouchOptions().setRunOnUpdateThread(true);

		final GameEngine engine = new GameEngineThread(this, op, 36);
		
		try {
			// Both an unsupported device and a MultiTouchException only log a line, and loading
			// continues.
			if(MultiTouchSupport.isSupported(this)) {
				engine.setTouchController(new MultiTouchHandler());
			} else {
				Logger.log("Do NOT support MultiTouch!");
			}
		} catch (final MultiTouchException e) {
			Logger.log("Do NOT support MultiTouch!");
		}
		
		Logger.setLevel(LogLevel.NONE);
		
		return engine;
	}

	@Override
	public final void onLoadResources() {
		scene = new SplashScene(null, this, engine);
		scene.load();
		// The file name and default must match those used in onUnloadResources(), so an unsaved position reads
		// back as the 99999 sentinel.
		lastLevelListPosY = getSharedPreferences("Ezjoy.JewelsLink!", MODE_PRIVATE).getFloat("LastLevelListPosY", 99999.0f);
		GameStats.load(this, "Ezjoy.JewelsLink!");
	}

	@Override
	public final EngineTextures onLoadScene() {
		// Relies on onLoadResources() having created the scene; build runs before its textures are requested.
		scene.build();
		return scene.getScene();
	}

	@Override
	public final void onUnloadResources() {
		try {
			super.onUnloadResources();
			
			if (scene != null) {
				scene.unload();
				scene = null;
			}
			
			try {
				engine.getMusicManager().releaseAll();
				engine.getSoundManager().releaseAll();
			} catch (final Exception e) {}
			TextureManager.INSTANCE.unloadAll(engine.getTextureManager());
			
			if (gameMenu != null) {
				gameMenu.release();
			}
			
      AdManager.instance.onDestroy(this);
			
			// Skipped while the value is still the 99999 sentinel, so a never-set position is not
			// stored.
			if (lastLevelListPosY < 99999.0f) {
				SharedPreferences sp = getSharedPreferences("Ezjoy.JewelsLink!", MODE_PRIVATE);
	    	SharedPreferences.Editor editor = sp.edit();
	    	editor.putFloat("LastLevelListPosY", lastLevelListPosY);
	    	editor.commit();
			}
			
			// Save the audio settings
			SharedPreferences sp = getSharedPreferences("Ezjoy.JewelsLink!", MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putBoolean("SoundSwitch", SoundManager.INSTANCE.isSoundOn());
    	editor.putBoolean("MusicSwitch", SoundManager.INSTANCE.isMusicOn());
    	editor.commit();
			
			// Save game statistics
			GameStats.saveJewelsEliminated();
			// elapsedTime is the sum of every argument passed to GameEngineThread.onUpdate.
			GameStats.saveRunningTime(elapsedTime);

			Logger.log("Unload system resources!");
			Logger.log("[EXIT GAME] Loaded Texture Count : " + engine.getTextureManager().getLoadedCount());
			Logger.log("[EXIT GAME] Loaded Buffer Object Count : " + BufferObjectManager.getInstance().getCount());
		} catch (final Exception e) {}
	}
	
	public final void applyAudioSettings() {
		SharedPreferences sp = getSharedPreferences("Ezjoy.JewelsLink!", MODE_PRIVATE);
		// Missing keys default to true, so a first run keeps sound and music on; this method only
		// turns them off.
		if (!sp.getBoolean("SoundSwitch", true)) {
			SoundManager.INSTANCE.turnSoundOff();
		}
		
		if (!sp.getBoolean("MusicSwitch", true)) {
			SoundManager.INSTANCE.turnMusicOff();
		}
	}
	
	long elapsedTime = 0;

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		
		// Only id 101 builds a dialog; any other id returns null.
		switch (id) {
		case 101:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.on_error_text)
			.setPositiveButton(R.string.on_exit, new ExitDialogClickListener(this))
			.setOnCancelListener(new ExitDialogCancelListener(this))
			.create();
			
			break;
		}
		
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		// Stops the ad scoreboard before the superclass tears the activity down.
		AdManager.instance.stopScoreBoard(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The current scene gets each key first; unhandled keys, or a null scene, fall through to
		// the default handling.
		if (scene != null) {
			if (scene.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	public static GameApp instance = null;
	
	/**
	 * BaseGameApp's constructor has already set its own instance. The stream filter is installed
	 * here, so it is in place before onLoadResources loads anything.
	 */
	public GameApp() {
		instance = this;
		ResourceStreams.setFilter(new GameStreamFilter(this));
	}
}
