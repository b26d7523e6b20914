/*
 * Screen that plays one level. buildScene assembles the game layer with a background, an optional
 * info panel, a menu button, the board and four overlay screens, and loadLevel reads a level file
 * and hands its data to the board through loadLevelState. Key presses go first to whichever
 * overlay is active, then to a back handler; touches go straight to the board. Static helpers such
 * as playGoalAnimation and syncCoins take the scene as a parameter, and the static instance lets
 * other runnables reach the last constructed scene.
 */
package app.game;

import android.content.Context;
import android.opengl.GLES20;
import android.view.KeyEvent;

import com.valberia.jewelsmaze.GameApp;
import com.mobclick.android.MobclickAgent;

import ads.AdBackend;
import app.anim.HelpScreen;
import app.anim.LevelCompleteScreen;
import app.anim.PauseScreen;
import app.anim.ResultScreen;
import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import app.level.Level;
import app.level.LevelSet;
import app.level.tmx.LevelData;
import app.level.tmx.LevelLoader;
import app.maze.InfoPanel;
import app.maze.LevelPanel;
import buffer.BufferObjectManager;
import carousel.PosterInfo;
import carousel.PosterItem;
import carousel.PosterManager;
import engine.GameEngine;
import app.screen.GameScene;
import framework.GameScreen;
import game.board.GameBoard;
import game.board.SpinningTile;
import input.TouchEvent;
import errors.MapLoadException;
import logging.Logger;
import action.DelayAction;
import action.FadeOutAction;
import modifier.MoveModifier;
import action.ParallelAction;
import action.ValueAction;
import action.SequenceAction;
import scene.BlendedSprite;
import sprite.TextureSprite;
import stage.EngineTextures;
import input.TouchListener;
import update.ScaleListener;

public final class LevelScene extends GameScreen implements TouchListener {

	/**
	 * Assigned by each constructor call; ResetToMenuRunnable reaches the scene through it to show
	 * poster popups.
	 */
	public static LevelScene instance = null;

	private LevelPanel menuButton;

	/**
	 * One-based: levelSet is indexed with levelNumber - 1, while levelNumber itself indexes the
	 * following level.
	 */
	int levelNumber;
	/**
	 * Set by loadLevel; loadLevelState does nothing while it is null, and playGoalAnimation then
	 * awards 0 stars.
	 */
	LevelData levelData;
	LevelSet levelSet;

	private TextureSprite hud;
	game.board.GameScene board;
	/**
	 * Goal tile taken from the board for the goal animation and attached to the game layer;
	 * loadLevelState detaches it and clears this field before the next play.
	 */
	SpinningTile activeItem = null;
	EngineTextures gameLayer;

	private HelpScreen helpScreen;
	PauseScreen pauseScreen;
	ResultScreen resultScreen;
	LevelCompleteScreen completeScreen;

	/**
	 * Registered with the engine in onEnter and unregistered in onExit.
	 */
	private ScaleListener scaleListener = new WarningBlinkTimer(this, 0.5f);

	public LevelScene(GameScene manager, Context context, GameEngine engine) {
		super(manager, context, engine);

		instance = this;
	}

	/**
	 * Moves the goal tile to the centre of the screen, scales it up and fades
	 * it out, and shows the score with the earned stars.
	 */
	static void playGoalAnimation(LevelScene scene) {
		// getTile may return null, in which case nothing is saved or animated.
		scene.activeItem = scene.board.getTile();
		if (scene.activeItem != null) {
			// Level entries are zero-based, so level 1 is entry 0.
			Level level = scene.levelSet.getLevel(scene.levelNumber - 1);
			int bestScore = level.getBestScore();
			int baseScore = scene.board.getMoves();
			int timeLeft = scene.board.getRemainingTicks();
			int bonusScore = scene.board.getScoreValue();
			// The total adds the board's getMoves result and its getScoreValue result.
			int totalScore = baseScore + bonusScore;

			// number of stars earned for the total score
			int stars;
			if (scene.levelData == null) {
				stars = 0;
			} else {
				// Thresholds are checked in order, so with thresholds 100, 200 and 300 a total of
				// 250 passes the first two and gets 2 stars, while 90 gets 0.
				stars = totalScore >= scene.levelData.getStar1Threshold()
						? totalScore >= scene.levelData.getStar2Threshold()
								? totalScore >= scene.levelData.getStar3Threshold() ? 3 : 2
								: 1
						: 0;
			}
			// The score and stars are saved by a task run on the UI thread while the animation
			// setup continues here.
			GameApp.instance.runOnUiThread(new LevelScoreSaveTask(scene, totalScore, stars));

			GameBoard container = scene.board.getBoard();
			// The tile's position is relative to the board container, so the container offset is
			// added to keep it at the same screen spot once it is attached to the game layer.
			float x = scene.activeItem.getX() + container.getX();
			float y = scene.activeItem.getY();
			scene.activeItem.setPosition(x, container.getY() + y);
			// Scaling about the tile's centre keeps the later growth centred on the tile.
			scene.activeItem.setScaleCenter(scene.activeItem.getBaseWidth() / 2.0f,
					scene.activeItem.getBaseHeight() / 2.0f);
			scene.activeItem.setScale(GameApp.displayScale);
			scene.gameLayer.getLayer().attachChild(scene.activeItem);

			// Centres the tile's unscaled size on the camera; a 480 wide camera and an 80 wide
			// tile give x 200.
			float targetX = (scene.camera.getWidth() - scene.activeItem.getBaseWidth()) / 2.0f;
			float targetY = (scene.camera.getHeight() - scene.activeItem.getBaseHeight()) / 2.0f;
			// Earlier actions are cleared so they cannot run alongside the new sequence.
			scene.activeItem.clearActions();
			// LevelStartCallback runs first with all score values, then a 0.5 move to the centre,
			// then a 0.6 value change from 1x to 6x display scale in parallel with a 0.2 fade that
			// starts after 0.4, so both end together.
			scene.activeItem.addAction(new SequenceAction(
					new LevelStartCallback(scene, baseScore, timeLeft, bonusScore, stars, bestScore, level, totalScore),
					new MoveModifier(0.5f, scene.activeItem.getX(), targetX, scene.activeItem.getY(), targetY),
					new ParallelAction(
							new ValueAction(0.6f, 1.0f * GameApp.displayScale, 6.0f * GameApp.displayScale),
							new SequenceAction(new DelayAction(0.4f), new FadeOutAction(0.2f)))));
		}
	}

	/**
	 * Adds the difference between the board's coins and the backend's, bringing the backend to the
	 * board value; board 120 and backend 100 add 20, board 80 adds -20. The level screen's coin
	 * ranking is then refreshed.
	 */
	static void syncCoins(LevelScene scene) {
		int coins = scene.board.getCoins();
		AdBackend backend = AdManager.instance.getAdManager();
		backend.addCoins(coins - backend.getCoins());
		LevelScreen.instance.refreshCoinRank();
	}

	static void onLevelPassed(LevelScene scene) {
	}

	static void onLevelFailed(LevelScene scene) {
	}

	/**
	 * Starts the board on the loaded data, sets which overlay buttons appear, removes a leftover
	 * goal tile, resumes music, logs resource counts and reports a level_start event; reloadLevel
	 * also calls it to restart without reading the file.
	 */
	private void loadLevelState() {
		if (levelData != null) {
			board.startLevel(levelData, levelNumber);

			board.slideIn();

			// When the current level has a positive coin value, continue and restart are hidden.
			pauseScreen.setHasContinue(!hasReward());
			resultScreen.setHasContinue(!hasReward());
			completeScreen.setShowRestart(!hasReward());
			// Next is offered only when a following level exists and its coin value is not
			// positive; levelNumber as a zero-based index names that level, so level 3 checks
			// entry 3, which is level 4.
			completeScreen.setShowNext(levelNumber < levelSet.getLevelCount()
					&& levelSet.getLevel(levelNumber).getCoin() <= 0);

			// A goal tile from the previous play is still attached to the game layer and would
			// otherwise stay on screen.
			if (activeItem != null) {
				gameLayer.getLayer().removeChild(activeItem);
				activeItem = null;
			}

			SoundManager.INSTANCE.resumeMusic(0);

			Logger.log("[BEFORE GAME] Loaded Texture Count : "
					+ engine.getTextureManager().getLoadedCount());
			Logger.log("[BEFORE GAME] Loaded Buffer Object Count : "
					+ BufferObjectManager.getInstance().getCount());

			MobclickAgent.onEvent(GameApp.instance, "level_start", "level-" + levelNumber);
		}
	}

	/**
	 * True when the current level has a positive coin value; levelNumber must be at least 1 for
	 * the lookup.
	 */
	private boolean hasReward() {
		return levelSet.getLevel(levelNumber - 1).getCoin() > 0;
	}

	/**
	 * Shows the poster popup on the complete and result screens unless the poster's appId is 6 or
	 * its package is already installed.
	 */
	public void onGameEvent(PosterManager hSource) {
		final PosterInfo poster = hSource.getInfo();
		if (!(poster.appId == 6)
				&& !PosterItem.isInstalled(poster.packageName)) {
			completeScreen.showPopup(poster);
			resultScreen.showPopup(poster);
		}
	}

	public void setLevelSet(LevelSet levelSet) {
		this.levelSet = levelSet;
	}

	public boolean loadLevel(int levelNumber) {
		try {
			new LevelLoader();
			Level level = levelSet.getLevel(levelNumber - 1);
			// The level's path is a format pattern filled with the level number to name the file
			// to load.
			levelData = LevelLoader.loadLevel(context,
					String.format(level.getPath(), levelNumber));
		} catch (MapLoadException e) {
			Logger.error(e);
			return false;
		}

		// Assigned only after a successful load so loadLevelState and hasReward see the new level.
		this.levelNumber = levelNumber;
		loadLevelState();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Overlays are offered the key in a fixed order, help, pause, result, complete; the first
		// active one that consumes it ends handling.
		if (helpScreen != null && helpScreen.isActive()
				&& helpScreen.onKeyDown(keyCode, event)) {
			return true;
		}

		if (pauseScreen != null && pauseScreen.isActive()
				&& pauseScreen.onKeyDown(keyCode, event)) {
			return true;
		}

		if (resultScreen != null && resultScreen.isActive()
				&& resultScreen.onKeyDown(keyCode, event)) {
			return true;
		}
		if (completeScreen != null && completeScreen.isActive()
				&& completeScreen.onKeyDown(keyCode, event)) {
			return true;
		}

		// A back press that no overlay consumed posts HideOverlayTask through GameApp and is
		// reported as handled.
		if (isActive() && keyCode == KeyEvent.KEYCODE_BACK) {
			GameApp.instance.post(new HideOverlayTask(this));
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(EngineTextures overlay, TouchEvent event) {

		// Before buildScene the board is null and touches are ignored.
		if (board != null) {
			return board.onTouch(overlay, event);
		}

		return false;
	}

	@Override
	protected void onEnter() {
		engine.registerLayer(gameLayer);
		engine.registerUpdateHandler(scaleListener);
	}

	@Override
	protected void onExit() {
		engine.unregisterUpdateHandler(scaleListener);
		SoundManager.INSTANCE.pauseMusic(0);
	}

	@Override
	protected void onLoadResources() {

	}

	@Override
	protected void onReleaseResources() {
	}

	@Override
	protected void buildScene() {
		// The background goes on the root, while the info panel and the goal tile go on the layer
		// returned by getLayer.
		gameLayer = new EngineTextures(2);

		BlendedSprite background = new BlendedSprite(0, 0,
				TextureManager.INSTANCE.getRegion(1));
		background.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);

		gameLayer.getRoot().attachChild(background);

		hud = new InfoPanel(this);

		// The info panel is attached and touchable only when an ad is ready; it sits at the
		// bottom, and the board height below leaves room for it, so a camera 800 high with a 100
		// high panel puts the panel at y 700 and gives the board 700.
		if (AdManager.instance.isAdReady()) {
			hud.setPosition(0, camera.getHeight() - hud.getHeight());
			gameLayer.getLayer().attachChild(hud);

			gameLayer.registerTouchArea(hud);
		}

		// Menu button at a 5 unit margin scaled by the display scale; pressing it runs
		// PostResetTask.
		menuButton = new LevelPanel(0, 0, TextureManager.INSTANCE.getRegion(293), 0, false, new PostResetTask(this));
		menuButton.setPosition(5f * GameApp.displayScale, 5f * GameApp.displayScale);
		gameLayer.getRoot().attachChild(menuButton);
		gameLayer.registerTouchArea(menuButton);

		board = new game.board.GameScene(camera.getWidth(), camera.getHeight()
				- (AdManager.instance.isAdReady() ? hud.getHeight() : 0));
		// The board runs LevelPassTask on a win and LevelFailTask on a loss, each holding this
		// scene.
		board.setWinAction(new LevelPassTask(this));
		board.setLoseAction(new LevelFailTask(this));

		gameLayer.getRoot().attachChild(board);
		// This scene receives the layer's touches and forwards them to the board in onTouch.
		gameLayer.setTouchListener(this);

		// Each overlay is built once here, so isBusy and onKeyDown can query them afterwards.
		helpScreen = new HelpScreen(this, camera);
		helpScreen.rebuild();

		pauseScreen = new PauseScreen(this, camera);
		pauseScreen.rebuild();

		resultScreen = new ResultScreen(this, camera);
		resultScreen.rebuild();

		completeScreen = new LevelCompleteScreen(this, camera);
		completeScreen.rebuild();

	}

	@Override
	protected void releaseScene() {
		gameLayer = null;
	}

	@Override
	public void onScreenOpened() {
		SoundManager.INSTANCE.pauseMusic(0);
	}

	@Override
	public void onScreenClosed() {
		SoundManager.INSTANCE.resumeMusic(0);
	}

	@Override
	public EngineTextures getScene() {
		return gameLayer;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	/**
	 * Requires buildScene to have run, as the overlays are dereferenced without null checks.
	 */
	public boolean isBusy() {
		return helpScreen.isActive() || pauseScreen.isActive()
				|| resultScreen.isActive() || completeScreen.isActive();
	}

	/**
	 * The result of loadLevel is dropped, so a failed load leaves the current level in place.
	 */
	public void nextLevel() {
		loadLevel(levelNumber + 1);
	}

	public void reloadLevel() {
		loadLevelState();
	}

	public void updateHints() {
		helpScreen.open();
	}

}
