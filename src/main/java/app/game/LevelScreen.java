package app.game;

import android.content.Context;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import layer.SceneLayer;
import app.jewels.support.AdManager;
import app.jewels.support.ScoreCallback;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import app.level.Level;
import app.level.LevelSet;
import app.maze.InfoPanel;
import app.maze.LevelList;
import app.maze.LevelPanel;
import app.maze.TitleSprite;
import stage.EngineTextures;
import input.TouchListener;
import ranking.ScoreRecord;
import engine.GameEngine;
import label.NumberLabel;
import modifier.ActionListener;
import action.DelayAction;
import action.FadeOutAction;
import action.MoveAction;
import action.ParallelAction;
import modifiers.ScaleFromTo;
import action.SequenceAction;
import sprite.TextureSprite;
import input.TouchEvent;
import texture.TextureRegion;
import logging.Logger;
import timer.ActionTimer;
import carousel.Carousel;
import com.valberia.jewelsmaze.GameApp;
import framework.GameScreen;
import app.screen.GameScene;
import scene.BlendedSprite;
import session.RecordCallback;
import session.Session;
import tween.ValueAction;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Level selection screen. Displays a scrollable level board, handles fling scrolling
 * and snapping back inside the visible bounds, unlocks levels with coins and requests
 * level score ranks.
 */
public final class LevelScreen extends GameScreen implements TouchListener {
    /** Singleton instance of the level screen. */
    public static LevelScreen instance = null;

    // ==================== Fields ====================
    private EngineTextures layers;
    private SceneLayer topBar, centerBar, bottomBar;
    TextureSprite background;
    private TextureSprite toolbar;
    private TextureSprite titleBar;
    private TextureSprite footer;
    private Carousel levelMap;
    TextureSprite scoreSprite;
    NumberLabel scoreLabel;
    private TextureSprite levelSprite;
    NumberLabel levelLabel;
    private LevelPanel backButton;
    TextureSprite flashSprite;
    LevelList levelBoard;
    float bottomMargin;

    /** Pool of reusable coin sprites. */
    final Queue spritePool = new LinkedList();
    /** When true, touch input is ignored. */
    boolean inputLocked = false;
    /** When set, the next touch ACTION_UP snaps the board and requests ranks. */
    boolean pendingRestart = false;
    /** When set, the next touch ACTION_UP snaps the board. */
    boolean pendingInput = false;
    /** Sprite list; the flash sprite is removed from it before use. */
    final List deferredSprites = new ArrayList(10);
    /** Coin sprites that finished their flight. */
    final List collectedSprites = new ArrayList();
    /** Animating sprites. */
    final List activeSprites = new ArrayList();
    /** Fired when a fling scroll ends; pulls the board back inside its bounds and requests ranks. */
    ActionListener scrollCallback = new ActionListener() {
        public final void onActionFinished(ActionTimer timer, Object data) {
            // A getY() past 80 scaled px is an overshoot at the top; the board is moved back by
            // exactly that amount.
            float topBound = levelBoard.getY() - 80.0f * GameApp.displayScale;
            if (topBound > 0.0f) {
                float totalMove = Math.abs(topBound);
                // Same timing as snapBoard: 500 px of movement takes 500 / 50 × 0.08 × 0.32 ≈ 0.26
                // s.
                float duration = totalMove / 50.0f * 0.08f * 0.32f;
                levelBoard.addAction(new MoveAction(duration, levelBoard.getY(), levelBoard.getY() - topBound));
            } else {
                // Checked only when the top is in range; a positive gap means the board's end sits
                // above camera.getHeight() minus bottomMargin.
                float bottomGap = camera.getHeight() - bottomMargin - (levelBoard.getY() + levelBoard.getHeight());
                if (bottomGap > 0.0f) {
                    float totalMove = Math.abs(bottomGap);
                    float duration = totalMove / 50.0f * 0.08f * 0.32f;
                    levelBoard.addAction(new MoveAction(duration, levelBoard.getY(), levelBoard.getY() + bottomGap));
                }
            }
            // Ranks are requested after every fling ends, whether or not a snap was needed.
            reportLevelRanks(false);
        }
    };
    /** Game logic handler. */
    private LevelScene logic;
    private final GestureDetector gestureDetector;
    /** Level definition set. */
    final LevelSet levelList;

    // ==================== Constructor ====================
    /**
     * Creates the level screen and initializes all components.
     */
    public LevelScreen(GameScene sceneManager, Context context, GameEngine engine) {
        super(sceneManager, context, engine);
        instance = this;
        this.logic = new LevelScene(this, GameApp.instance, this.engine);
        this.gestureDetector = new GestureDetector(new SwipeGestureListener(this, 50.0f));
        this.levelList = new LevelSet();
        this.levelList.loadLevels(GameApp.instance, "levels/level_list.def");
        // Lock states depend on the loaded definitions, so they are updated only after loading.
        this.levelList.updateLockStates();
    }

    // ==================== Scroll Distance Calculation ====================
    private static float computeScrollDistance(float scrollSpeed) {
        // Item height comes from texture 277; without it the distance is 0 and the fling handlers
        // skip the scroll.
        TextureRegion ts = TextureManager.INSTANCE.getRegion(277);
        if (ts == null) return 0.0f;
        float itemHeight = (float) ts.getHeight() * GameApp.displayScale;
        float absSpeed = Math.abs(scrollSpeed);
        float distance;
        if (absSpeed < 1000.0f) {
            distance = 4.0f * itemHeight;
        } else if (absSpeed > 4000.0f) {
            distance = 10.0f * itemHeight;
        } else {
            // Linear between the clamps: 4 items at 1000, 10 at 4000; a speed of 2500 scrolls 7
            // items.
            distance = itemHeight * (4.0f + (absSpeed - 1000.0f) / 500.0f);
        }
        return distance;
    }

    // ==================== Scroll By Distance ====================
    /**
     * Starts a scroll animation by the given distance and speed.
     */
    final void scrollBy(float distance, float baseSpeed, boolean reverse, float scrollSpeed, ActionListener callback) {
        GameApp.instance.post(new Runnable() {
            public final void run() {
                float totalMove = Math.abs(distance);
                // For example, 500 px at baseSpeed 0.32 lasts 0.256 s; a zero distance or
                // baseSpeed adds no action.
                float duration = totalMove / 50.0f * 0.08f * baseSpeed;
                if (duration <= 0.0f) return;
                // A nonzero speed selects a ValueAction and ignores reverse; distance then only
                // sets the duration.
                if (scrollSpeed != 0.0f) {
                    int direction = scrollSpeed < 0.0f ? -1 : 1;
                    float absSpeed = Math.abs(scrollSpeed);
                    float processedSpeed;
                    if (absSpeed < 1000.0f) {
                        processedSpeed = (float) direction * 1000.0f;
                    } else if (absSpeed > 4000.0f) {
                        processedSpeed = (float) direction * 2000.0f;
                    } else {
                        // Speed is clamped to 1000..2000 and keeps the fling's sign; 2500 becomes
                        // 1500, and 4000 meets the upper clamp exactly.
                        processedSpeed = (float) direction * (1000.0f + (absSpeed - 1000.0f) / 3.0f);
                    }
                    if (callback != null) {
                        levelBoard.addAction(new ValueAction(duration, processedSpeed, 0.0f, callback));
                    } else {
                        levelBoard.addAction(new ValueAction(duration, processedSpeed, 0.0f));
                    }
                } else if (reverse) {
                    if (callback != null) {
                        levelBoard.addAction(new MoveAction(duration, levelBoard.getY(), levelBoard.getY() + distance, callback));
                    } else {
                        levelBoard.addAction(new MoveAction(duration, levelBoard.getY(), levelBoard.getY() + distance));
                    }
                } else {
                    if (callback != null) {
                        levelBoard.addAction(new MoveAction(duration, levelBoard.getY(), levelBoard.getY() - distance, callback));
                    } else {
                        levelBoard.addAction(new MoveAction(duration, levelBoard.getY(), levelBoard.getY() - distance));
                    }
                }
            }
        });
    }

    // ==================== Unlock Level ====================
    private void unlockLevel(int currentLevel) {
        int nextLevel = currentLevel + 1;
        // The tapped row is zero-based, so the level loaded is the one after it.
        if (this.logic.loadLevel(nextLevel)) {
            this.logic.showScene();
            // Hints are updated only for the first level.
            if (nextLevel == 1) {
                this.logic.updateHints();
            }
        }
    }

    /**
     * Flies one coin per required coin to the level row when enough coins are shown;
     * otherwise shows the flash sprite. Levels that need no coins are unlocked directly.
     */
    void unlockWithCoins(int levelIndex) {
        Level level = this.levelBoard.getLevelSet().getLevel(levelIndex);
        if (level.getCoin() > 0) {
            // Enough coins shown: one flight per required coin, staggered by 0.15 s, so 3 coins
            // start at 0, 0.15 and 0.30 s.
            if (this.scoreLabel.getValue() >= level.getCoin()) {
                for (int i = 0; i < level.getCoin(); i++) {
                    this.background.addAction(new DelayAction(0.15f * i, new CoinSpawnCallback(this, levelIndex, i, level)));
                }
                // Returning here skips the flash; inputLocked stays set on this path.
                return;
            }
            TextureSprite flash = this.flashSprite;
            this.deferredSprites.remove(flash);
            flash.clearActions();
            flash.setScaleCenter(flash.getWidth() / 2.0f, flash.getHeight() / 2.0f);
            flash.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            flash.setScale(GameApp.displayScale);
            flash.setAlpha(1.0f);
            flash.setPosition((this.camera.getWidth() - flash.getWidth()) / 2.0f, this.camera.getHeight() / 2.0f);
            // The flash scales from 0.2 to 1.0 of displayScale over 0.3 s, holds, then fades
            // between 1.5 s and 2.0 s.
            flash.addAction(new ParallelAction(new SequenceAction(new DelayAction(1.5f), new FadeOutAction(0.5f)),
                    new ScaleFromTo(0.3f, GameApp.displayScale * 0.2f, GameApp.displayScale * 1.0f, flash.getWidth() / 2.0f, flash.getHeight() / 2.0f)));
            // The finish listener fires at 2.0 s, when the fade ends.
            flash.addAction(new DelayAction(2.0f, new ListAddCallback(this, flash)));
            this.activeSprites.add(flash);
            // Not enough coins: input is released at once, so another row can be tapped while the
            // flash plays.
            this.inputLocked = false;
        } else {
            // Levels that cost no coins unlock without any animation.
            unlockLevel(levelIndex);
        }
    }

    /**
     * Handles a tap on the level board: selects the tapped row when it accepts selection.
     */
    boolean onBoardTap(MotionEvent event) {
        // Ignored while a tap is being handled; the event is never consumed, since this always
        // returns false.
        if (event != null && this.levelBoard.contains(event.getX(), event.getY()) && !this.inputLocked) {
            int row = this.levelBoard.indexAt(event.getY());
            Logger.log("Level = " + (row + 1));
            if (this.levelBoard.isUnlocked(row)) {
                // Locked before the row callback starts, so a second tap cannot start another.
                this.inputLocked = true;
                SoundManager.INSTANCE.playSound(21);
                this.levelBoard.setItemAction(row, new DelayedPostRunnable(this, row));
            }
        }
        return false;
    }

    /**
     * Fling that scrolls towards the end of the board; snaps when the bottom is already visible.
     */
    boolean onFlingUp(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        // Bottom already at or above camera.getHeight() minus bottomMargin: there is nothing left to reveal, so
        // the board only snaps.
        if (this.levelBoard.getY() + this.levelBoard.getHeight() <= this.camera.getHeight() - this.bottomMargin) {
            snapBoard();
        } else {
            float distance = computeScrollDistance(velocityY);
            if (distance != 0.0f) {
                // scrollCallback pulls back any overshoot once the fling animation ends.
                scrollBy(distance, computeBounceTime(velocityY), false, velocityY, this.scrollCallback);
            }
        }
        return false;
    }

    static float computeBounceTime(float velocity) {
        float absVel = Math.abs(velocity);
        float factor = absVel / 4000.0f;
        // 0.4 at rest, 0.35 at 2000 and 0.3 at 4000; beyond 4000 it keeps falling and reaches 0 at
        // 16000, where scrollBy adds nothing.
        return 0.3f + 0.1f * (1.0f - factor);
    }

    void unlockBoardLevel(int levelId) {
        unlockLevel(levelId);
    }

    /**
     * Fling that scrolls towards the start of the board; snaps when the top is already visible.
     */
    boolean onFlingDown(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        // Top already at or below 80 scaled px: the board only snaps.
        if (this.levelBoard.getY() >= 80.0f * GameApp.displayScale) {
            snapBoard();
        } else {
            float distance = computeScrollDistance(velocityY);
            if (distance != 0.0f) {
                scrollBy(distance, computeBounceTime(velocityY), true, velocityY, this.scrollCallback);
            }
        }
        return false;
    }

    /** Fling that only snaps the board back inside its bounds. */
    boolean onFlingSnap(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        snapBoard();
        return false;
    }

    // ==================== Snap Board to Bounds ====================
    /**
     * Scrolls the board back inside its visible bounds when it has left them.
     */
    final void snapBoard() {
        float topSnap = 0.0f;
        float bottomSnap = 0.0f;
        if (levelBoard.getY() >= 80.0f * GameApp.displayScale) {
            // topSnap is zero or negative; with reverse set it is added, bringing getY() back to 80
            // scaled px. Zero means the board already sits there.
            topSnap = 80.0f * GameApp.displayScale - levelBoard.getY();
            if (topSnap == 0.0f) return;
        } else if (levelBoard.getY() + levelBoard.getHeight() <= camera.getHeight() - bottomMargin) {
            // bottomSnap is positive and is added, lifting the board's end to camera.getHeight() minus
            // bottomMargin.
            bottomSnap = camera.getHeight() - bottomMargin - (levelBoard.getY() + levelBoard.getHeight());
            if (bottomSnap == 0.0f) return;
        }
        // Inside both bounds, both values stay 0 and scrollBy returns on the zero duration; speed
        // 0 forces a plain move at factor 0.32.
        scrollBy(topSnap != 0.0f ? topSnap : bottomSnap, 0.32f, true, 0.0f, null);
    }

    // ==================== Finish Drag ====================
    /**
     * Called on touch ACTION_UP; if a restart was pending, clears the flags,
     * snaps the board and requests ranks.
     */
    final void finishDrag() {
        if (this.pendingRestart) {
            this.pendingRestart = false;
            // pendingInput is cleared as well, so touch handling does not snap a second time.
            this.pendingInput = false;
            this.snapBoard();
            this.reportLevelRanks(false);
        }
    }


    // ==================== Report Level Ranks ====================
    /**
     * Queries leaderboard ranks for up to 8 level cells starting at the first visible one
     * and optionally the overall rank.
     */
    public final void reportLevelRanks(boolean includeNext) {
        if (!AdManager.instance.isScoreBoardReady() || this.levelBoard == null) return;
        Session session = AdManager.instance.getScoreBoard();
        int firstVisible = this.levelBoard.firstVisibleIndex();
        ArrayList rankList = new ArrayList(8);
        // At most 8 levels from firstVisible; a negative firstVisible requests none, and the end
        // of the list stops the loop early.
        for (int offset = 0; offset < 8 && firstVisible >= 0 && firstVisible + offset < this.levelList.getLevelCount(); offset++) {
            int actualIndex = firstVisible + offset;
            Level level = this.levelList.getLevel(actualIndex);
            // The scan stops at the first level whose isUnlocked() is false.
            if (!level.isUnlocked()) break;
            // Only levels with a positive last score and a best of -1 are requested; setting -2 keeps
            // them from being requested again.
            if (level.getLastScore() > 0 && level.getBest() == -1) {
                // Requests use one-based level numbers.
                rankList.add(new ScoreRecord(actualIndex + 1));
                level.setBest(-2);
            }
        }
        if (includeNext) {
            rankList.add(new ScoreRecord(9999));
        }
        // Nothing is sent when no level qualifies and includeNext is false.
        if (!rankList.isEmpty()) {
            Logger.log("Get level score ranks!");
            session.queryRecords(rankList, new RecordCallback() {
                public final void onFailure() {
                }

                public final void onSuccess(ArrayList rankList) {
                    // The reply is handled on the game thread.
                    GameApp.instance.post(new ScoreRankTask(LevelScreen.this, rankList, session));
                }
            });
        }
        return;
    }

    // ==================== Key Handling ====================
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The play logic gets the key first when it is active; only keys it does not consume
        // reach the screen.
        if (this.logic != null && this.logic.isActive() && this.logic.onKeyDown(keyCode, keyEvent)) {
            return true;
        }
        if (isActive() && keyCode == KeyEvent.KEYCODE_BACK) {
            // Key code 4 is consumed even while locked; the lock stops a second SceneTickRunnable
            // from being posted.
            if (!this.inputLocked) {
                this.inputLocked = true;
                GameApp.instance.post(new SceneTickRunnable(this));
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    // ==================== Touch Handling ====================
    @Override
    public final boolean onTouch(EngineTextures layers, TouchEvent touchEvent) {
        boolean handled = true;
        // While locked, every touch is reported as handled and nothing reaches the gesture
        // detector.
        if (!this.inputLocked) {
            handled = this.gestureDetector.onTouchEvent(touchEvent.getMotionEvent());
            // ACTION_UP ends any pending drag state.
            if (touchEvent.getAction() == TouchEvent.ACTION_UP) {
                // finishDrag runs first; when it snaps, it also clears pendingInput, so the board
                // snaps only once.
                finishDrag();
                if (this.pendingInput) {
                    this.pendingInput = false;
                    snapBoard();
                }
            }
        }
        return handled;
    }

    // ==================== Lifecycle Overrides ====================

    @Override
    protected final void onEnter() {
        engine.registerLayer(this.layers);
        this.scoreLabel.setValue(0);
        this.scoreLabel.addValue(AdManager.instance.getAdManager().getCoins());
        this.inputLocked = false;
        // Repeated on every call; removing a sprite that is absent leaves the list unchanged.
        this.deferredSprites.remove(this.flashSprite);
        // The shown levels' ranks and the coin rank are asked for as the map shows.
        reportLevelRanks(true);
    }

    @Override
    protected final void onExit() {
        // Saved here and read back by createLevelBoard.
        GameApp.instance.setLastLevelListPosY(this.levelBoard.getY());
    }

    @Override
    protected final void onLoadResources() {
        this.logic.load();
    }

    @Override
    protected final void onReleaseResources() {
        this.logic.unload();
    }

    // ==================== On Activated ====================
    @Override
    protected final void buildScene() {
        this.layers = new UpdateLayer(this, 3);
        this.topBar = this.layers.getLayer(0);
        this.centerBar = this.layers.getLayer(1);
        this.bottomBar = this.layers.getLayer(2);
        this.background = new BlendedSprite(0.0f, 0.0f, TextureManager.INSTANCE.getRegion(1));
        this.topBar.attachChild(this.background);
        this.toolbar = new InfoPanel(this);
        if (AdManager.instance.isAdReady()) {
            this.toolbar.setPosition(0.0f, camera.getHeight() - this.toolbar.getScaledHeight());
            this.bottomBar.attachChild(this.toolbar);
            this.bottomBar.registerTouchArea(this.toolbar);
        }
        // Lower scroll limit: 65 scaled px, plus the toolbar height only when an ad is ready,
        // matching when the toolbar is attached.
        this.bottomMargin = 65.0f * GameApp.displayScale + (AdManager.instance.isAdReady() ? this.toolbar.getScaledHeight() : 0.0f);
        this.titleBar = new ClickableButton(this, 0.0f, 0.0f, TextureManager.INSTANCE.getRegion(279));
        this.titleBar.setPosition((camera.getWidth() - this.titleBar.getScaledWidth()) * 0.5f, 0.0f);
        this.bottomBar.attachChild(this.titleBar);
        this.bottomBar.registerTouchArea(this.titleBar);
        this.footer = new BlendedSprite(0.0f, 0.0f, TextureManager.INSTANCE.getRegion(280));
        this.footer.setPosition((camera.getWidth() - this.footer.getScaledWidth()) * 0.5f, camera.getHeight() - (AdManager.instance.isAdReady() ? this.toolbar.getScaledHeight() : 0.0f) - this.footer.getScaledHeight());
        this.bottomBar.attachChild(this.footer);
        this.levelMap = new PlayMenuSound(this, TextureManager.INSTANCE.getRegion(308));
        this.layers.getLayer().attachChild(this.levelMap);
        this.layers.registerTouchArea(this.levelMap);
        BlendedSprite title = new BlendedSprite(0.0f, 0.0f, TextureManager.INSTANCE.getRegion(281));
        title.setPosition((camera.getWidth() - title.getScaledWidth()) * 0.5f, (this.titleBar.getScaledHeight() - title.getScaledHeight()) * 0.45f);
        this.bottomBar.attachChild(title);
        // Order matters: scoreSprite is placed from footer.getY(), and levelSprite and both labels
        // are placed from scoreSprite.
        this.scoreSprite = new BlendedSprite(0.0f, 0.0f, TextureManager.INSTANCE.getRegion(272));
        this.bottomBar.attachChild(this.scoreSprite);
        this.scoreLabel = new NumberLabel(SoundManager.INSTANCE.getDarkFont(), "x", 0.5f);
        this.scoreLabel.setScaleCenter(0.0f, 0.0f);
        this.scoreLabel.setScale(0.7f * GameApp.displayScale);
        this.bottomBar.attachChild(this.scoreLabel);
        this.scoreSprite.setPosition(this.scoreSprite.getScaledWidth() * 0.5f, this.footer.getY() + this.scoreSprite.getScaledHeight() * 0.5f);
        this.scoreLabel.setPosition(this.scoreSprite.getX() + this.scoreSprite.getScaledWidth(), this.scoreSprite.getY() + this.scoreSprite.getScaledHeight() - this.scoreLabel.getScaledHeight());
        this.levelSprite = new BlendedSprite(0.0f, 0.0f, TextureManager.INSTANCE.getRegion(320));
        this.levelSprite.setPosition(this.scoreSprite.getScaledWidth() * 0.5f, this.scoreSprite.getY() + this.scoreSprite.getScaledHeight() * 1.1f);
        this.bottomBar.attachChild(this.levelSprite);
        this.levelLabel = new NumberLabel(SoundManager.INSTANCE.getDarkFont());
        this.levelLabel.setScaleCenter(0.0f, 0.0f);
        this.levelLabel.setScale(GameApp.displayScale * 0.45f);
        this.levelLabel.setPosition(this.levelSprite.getX() + this.levelSprite.getScaledWidth(), this.levelSprite.getY() + this.levelSprite.getScaledHeight() - this.levelLabel.getScaledHeight());
        this.levelLabel.setText("*");
        this.bottomBar.attachChild(this.levelLabel);
        // Ten coin sprites are pooled up front; CoinSpawnCallback creates more when the pool runs
        // dry.
        for (int i = 0; i < 10; i++) {
            TitleSprite coinSprite = new TitleSprite();
            coinSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.spritePool.offer(coinSprite);
        }
        this.backButton = new PressableButton(this, 0.0f, 0.0f, TextureManager.INSTANCE.getRegion(282), 0, new SceneTickRunnable(this));
        // Placed from footer, which must already be positioned.
        this.backButton.setPosition(camera.getWidth() - this.backButton.getScaledWidth() * 1.05f, this.footer.getY() + this.footer.getScaledHeight() * 0.6f - this.backButton.getScaledHeight());
        this.bottomBar.attachChild(this.backButton);
        this.flashSprite = new TextureSprite(0.0f, 0.0f, TextureManager.INSTANCE.getRegion(283));
        this.bottomBar.registerTouchArea(this.backButton);
        this.layers.setTouchListener(this);
        this.logic.build();
    }

    // ==================== Deactivate ====================
    @Override
    protected final void releaseScene() {
        if (this.levelBoard != null) {
            this.levelBoard = null;
        }
        this.logic.dispose();
        this.layers = null;
    }

    // ==================== Refresh ====================
    @Override
    public final void refresh() {
        // For example, level 3 with item height 100 and getY() at -50 gives a cellTop of 250.
        int currentLevel = this.logic.getLevelNumber();
        float itemHeight = (float) this.levelBoard.getItemHeight();
        float cellTop = (float) currentLevel * itemHeight + this.levelBoard.getY();
        float topVisibleY = 80.0f * GameApp.displayScale;
        float bottomVisibleY = camera.getHeight() - this.bottomMargin;
        // Above the top limit, the board moves down so the cell sits on it; past the bottom limit,
        // it moves up until the cell's lower edge, one item height down, meets the limit.
        if (cellTop < topVisibleY) {
            this.levelBoard.setPosition(this.levelBoard.getX(), topVisibleY - cellTop + this.levelBoard.getY());
        } else if (cellTop > bottomVisibleY) {
            this.levelBoard.setPosition(this.levelBoard.getX(), this.levelBoard.getY() - (cellTop - bottomVisibleY + itemHeight));
        }
        this.levelBoard.reset();
        // Input reopens only after the board is reset.
        this.inputLocked = false;
    }

    // ==================== Utility ====================
    @Override
    public final EngineTextures getScene() {
        return this.layers;
    }

    public final Carousel getLevelMap() {
        return this.levelMap;
    }

    // ==================== Create Level Board ====================
    /**
     * Builds the level board UI from the level list.
     */
    public final void createLevelBoard() {
        this.levelBoard = new LevelList(SoundManager.INSTANCE.getJewelsFont(), this.camera, this.levelList);
        float topY = 80.0f * GameApp.displayScale;
        float posY = topY;
        // The saved position is used only if it is less than topY; at scale 1.5 a saved 200
        // becomes 120.
        if (GameApp.instance.getLastLevelListPosY() < topY) {
            posY = GameApp.instance.getLastLevelListPosY();
        }
        this.levelBoard.setPosition((this.camera.getWidth() - this.levelBoard.getWidth()) * 0.5f, posY);
        this.centerBar.attachChild(this.levelBoard);
        this.logic.setLevelSet(this.levelBoard.getLevelSet());
    }

    // ==================== Coin Rank ====================
    /**
     * Requests the coin rank and shows it in the level label when positive.
     */
    public final void refreshCoinRank() {
        AdManager.instance.submitScore(new ScoreCallback() {
            public final void onScoreResult(int mode, int score) {
                Logger.log("On update coin rank!");
                // Zero or negative ranks leave the label unchanged.
                if (score > 0) {
                    levelLabel.setValue(score);
                }
            }
        });
    }
}
