package com.valberia.jewelsmaze;

import engine.FixedStepEngine;

import options.EngineOptions;

/**
 * Adds each step's argument to the app's elapsedTime, which onUnloadResources() saves on exit.
 */
final class GameEngineThread extends FixedStepEngine {
	final GameApp gameApp;
	
	GameEngineThread(GameApp app, EngineOptions engineoptions, int stepsPerSecond) {
		super(engineoptions, 36);
		gameApp = app;
	}

	@Override
	public final void onUpdate(long nanos) throws InterruptedException {
		super.onUpdate(nanos);
		// Accumulate the running time of the game
		gameApp.elapsedTime = gameApp.elapsedTime + nanos;
	}
}
