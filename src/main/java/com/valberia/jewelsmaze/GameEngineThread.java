package com.valberia.jewelsmaze;

import engine.FixedStepEngine;

import options.EngineOptions;

/**
 * Adds each step's argument to the app's elapsedTime, which onUnloadResources() saves on exit.
 */
final class GameEngineThread extends FixedStepEngine {
	final GameApp gameApp;
	
	GameEngineThread(GameApp app, EngineOptions engineoptions, int i) {
		super(engineoptions, 36);
		gameApp = app;
	}

	@Override
	public final void a(long l1) throws InterruptedException {
		super.a(l1);
		// Accumulate the running time of the game
		gameApp.elapsedTime = gameApp.elapsedTime + l1;
	}
}
