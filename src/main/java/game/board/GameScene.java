/*
 * Root scene for a level. It scales a timer bar, level panel, score label and game board to fit
 * the screen and lays them out in scene units. It then creates the shared BoardController and
 * passes it every touch in board-local coordinates. startLevel loads a LevelData into the panel,
 * score, board and timer, then resets the controller. Each frame, onUpdate posts winAction when
 * board.isLost() is true, or else loseAction when the timer has finished, and also schedules a
 * delayed garbage collection. The paused flag stops this from repeating. slideOut and slideIn move
 * the four children off and on screen, and listener classes then snap each child to its exact end
 * point.
 */
package game.board;

import app.jewels.support.AdManager;
import app.jewels.support.TextureManager;
import app.maze.TimerBar;
import app.level.tmx.LevelData;
import com.valberia.jewelsmaze.GameApp;
import easing.SlideInEasing;
import easing.SlideOutEasing;
import graphics.Drawable;
import action.DelayAction;
import action.MoveAction;
import modifier.MoveXAction;
import ads.AdBackend;
import scene.SpriteGroup;
import texture.TextureRegion;
import input.TouchEvent;
import input.TouchListener;
import stage.EngineTextures;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import camera.Camera;

public final class GameScene extends SpriteGroup implements TouchListener {
	/**
	 * Points at the most recently constructed scene; the constructor assigns it.
	 */
	public static GameScene instance = null;

	final float margin;

	/**
	 * Latches the level result so onUpdate posts the win or lose action only once; the constructor
	 * and startLevel clear it.
	 */
	private boolean paused;
	final float sceneHeight;
	final ScoreLabel scoreLabel;
	private final float scoreY;
	final float levelY;
	private final float timerY;
	final float scoreX;
	final float timerX;
	private final float boardX;
	private final float boardY;
	/**
	 * Screen pixels per scene unit; every position field is in scene units, so onTouch divides
	 * touch coordinates by it.
	 */
	private final float unit;
	private final float sceneWidth;

	private Runnable winAction = null;
	private final List pending = new ArrayList();
	final LevelPanel levelPanel;

	final GameBoard board;
	final TimerBar timerBar;
	private Runnable loseAction = null;

	public GameScene(float width, float height) {
		super(0f, 0f, width, height);

		paused = false;
		instance = this;

		TextureRegion region = TextureManager.INSTANCE.getRegion(250);
		float jewelWidth = region.getWidth();
		float jewelHeight = region.getHeight();

		// shrink below the display scale when the layout does not fit the height
		float fitHeight = GameApp.displayScale * jewelHeight * 10.5F;
		// Example: displayScale 2 and jewel height 60 give fitHeight 1260; a height of 1000 pixels
		// yields unit 2 × 0.79 ≈ 1.59, while 1500 pixels caps the factor at 1, so unit is 2.
		this.unit = Math.min(this.height / fitHeight, 1.0f) * GameApp.displayScale;

		setScale(this.unit);

		float levelPanelWidth = jewelWidth * 7.0F;

		this.sceneWidth = width / this.unit;
		this.sceneHeight = height / this.unit;

		scoreLabel = new ScoreLabel();
		board = new GameBoard();

		levelPanel = new LevelPanel(levelPanelWidth);
		timerBar = new TimerBar(0.85f);

		addChild(timerBar);
		addChild(levelPanel);
		addChild(scoreLabel);
		addChild(board);
		
		margin = (sceneWidth - levelPanelWidth) / 2f;
		// Centres the timer bar, nine jewel rows and level panel vertically: sceneHeight 800,
		// jewel 60, timer 40 and panel 60 give timerY (800−540−40−60)/2 = 80.
		timerY = (sceneHeight - (jewelHeight * 9.0F) - timerBar.getScaledHeight() - levelPanel.getScaledHeight()) / 2f;
		boardX = margin;
		boardY = timerY + timerBar.getScaledHeight();
		timerX = sceneWidth - margin - timerBar.getScaledWidth();
		scoreX = margin + (levelPanelWidth - scoreLabel.getWidth()) / 2f;
		// The score label sits 1.3 of its own heights before boardY, and the level panel starts
		// right after the board's height.
		this.scoreY = this.boardY - scoreLabel.getHeight() * 1.3f;
		this.levelY = this.boardY + board.getHeight();

		scoreLabel.setPosition(scoreX, this.scoreY);
		timerBar.setPosition(timerX, timerY);
		board.setPosition(boardX, boardY);
		levelPanel.setPosition(margin, this.levelY);

		// Built last so the controller receives children that are already added and positioned; it
		// replaces any previous shared instance.
		BoardController.instance = new BoardController(this, board, levelPanel, timerBar);
	}

	private void showResult() {
		float waitTime = 2.0f;
		addAction(new DelayAction(waitTime, new RunGarbageCollect(this)));
	}

	public final void setWinAction(Runnable action) {
		this.winAction = action;
	}

	public final void startLevel(LevelData data, int score) {
		paused = false;

		levelPanel.resetMoves();

		// Removes every pending drawable before clearing the list, so none of them stays a child
		// into the new level.
		for (int i = 0; i < pending.size(); i++) {
			removeChild((Drawable) pending.get(i));
		}

		pending.clear();

		scoreLabel.setScore(score);
		board.loadLevel(data);
		timerBar.setTotal(data.getTime());

		AdBackend info = AdManager.instance.getAdManager();
		levelPanel.setCoins(info.getCoins());

		BoardController.instance.resetBoard();
	}

	@Override
	public final boolean onTouch(EngineTextures env, TouchEvent e) {
		// Example: a touch at (400, 300) with unit 2, boardX 20 and boardY 80 gives board-local
		// (180, 70).
		float x = e.getX() / this.unit;
		float y = e.getY() / this.unit;
		x -= this.boardX;
		y -= this.boardY;

		BoardController.instance.onTouch(e, x, y);
		// Always consumes the touch.
		return true;
	}

	public final GameBoard getBoard() {
		return this.board;
	}

	public final void setLoseAction(Runnable loseAction) {
		this.loseAction = loseAction;
	}

	@Override
	protected final void onUpdate(float delta) {
		// The paused check makes this fire only once, and the timer branch is tested only on
		// frames where isLost() is false; each runnable is posted through GameApp rather than run
		// here.
		if (board.isLost() && !paused) {
			paused = true;
			showResult();

			if (this.winAction != null) {
				GameApp.instance.post(this.winAction);
			}
		} else if (timerBar.isFinished() && !paused) {
			paused = true;
			showResult();

			if (loseAction != null) {
				GameApp.instance.post(loseAction);
			}
		}
	}

	public final void slideOut(Runnable runnable) {
		board.clearActions();
		// All four slide-outs last one second, and each listener then pins its child exactly at
		// the off-screen end point.
		board.addAction(new MoveXAction(1f, this.board.getX(), this.width, new SlideBoardDone(this, runnable),
				SlideOutEasing.getInstance()));

		this.scoreLabel.clearActions();
		this.scoreLabel.addAction(new MoveXAction(1f, this.scoreLabel.getX(), this.width + this.scoreX,
				new SlideHeaderDone(this), SlideOutEasing.getInstance()));

		this.levelPanel.clearActions();
		this.levelPanel.addAction(new MoveAction(1f, this.levelPanel.getY(), this.sceneHeight,
				new SlideProgressDone(this), SlideOutEasing.getInstance()));

		this.timerBar.clearActions();
		this.timerBar.addAction(new MoveXAction(1f, this.timerBar.getX(), this.width + this.timerX,
				new SlideLevelDone(this), SlideOutEasing.getInstance()));
	}

	@Override
	protected final void drawSelf(GL10 gl, Camera cam) {}

	public final boolean isPaused() {
		return this.paused;
	}

	public final int getMoves() {
		return levelPanel.getMoves();
	}

	public final int getProgressPercent() {
		// Example: a fraction of 0.25 gives 75; the cast truncates, so 0.255 gives 74.
		return (int) (100.0f - timerBar.getFraction() * 100.0f);
	}

	public final int getRemainingTicks() {
		return timerBar.remainingTicks();
	}

	public final int getScoreValue() {
		// Example: 12 remaining ticks give 12000.
		return timerBar.remainingTicks() * 1000;
	}

	public final int getCoins() {
		return levelPanel.getCoins();
	}

	public final SpinningTile getTile() {
		return this.board.getPlayer();
	}

	public final void slideIn() {
		board.clearActions();
		// Each child is first placed at its off-screen start, so the slide begins there even if
		// slideOut never ran.
		board.setPosition(this.width, this.board.getY());
		board.addAction(new MoveXAction(1f, this.width, this.margin,
				new ResetBoardSlide(this), SlideInEasing.getInstance()));

		this.scoreLabel.clearActions();
		this.scoreLabel.setPosition(this.width + this.scoreX, this.scoreLabel.getY());
		this.scoreLabel.addAction(new MoveXAction(1f, this.width + this.scoreX, this.scoreX,
				new SlideHeader(this), SlideInEasing.getInstance()));

		this.levelPanel.clearActions();
		this.levelPanel.setPosition(this.levelPanel.getX(), this.sceneHeight);
		this.levelPanel.addAction(new MoveAction(1f, this.sceneHeight, this.levelY,
				new SlideProgress(this), SlideInEasing.getInstance()));

		this.timerBar.clearActions();
		this.timerBar.setPosition(this.width + this.timerX, this.timerBar.getY());
		this.timerBar.addAction(new MoveXAction(1f, this.width + this.timerX, this.timerX,
				new SlideLevel(this), SlideInEasing.getInstance()));
	}
}
