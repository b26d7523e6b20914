/*
 * Runs one maze level: builds the scene with a background, a pause button, an optional banner, the
 * game board and four dialogs, then reacts to the board's pass and fail callbacks. A level is
 * started with loadLevel, which reads the map file and hands it to loadLevelMap; reloadLevel and
 * loadNextLevel reuse the same path. On a pass, the score is stored on the UI thread while a star
 * animation runs, and the passed dialog opens when the animation ends. On a fail, the board's
 * move-out animation runs first and the failed dialog opens in its callback. Coins, achievements
 * and analytics events are updated along both paths, and mLevelID (1-based) is shared state that
 * every level lookup turns into a 0-based index.
 */
package com.valberia.jewelsmaze.gamescene;

import android.content.Context;
import android.opengl.GLES11;
import android.view.KeyEvent;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.gamescore.LocalScoreHelper;
import com.valberia.appext.gamescore.ScoreValue;
import com.valberia.appext.scene.BaseGameScene;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.AppCase;
import com.valberia.appext.update.GameItem;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.control.JewelButton;
import com.valberia.jewelsmaze.control.MoreGamesBanner;
import com.valberia.jewelsmaze.dialog.InstructionDialog;
import com.valberia.jewelsmaze.dialog.LevelFailedDialog;
import com.valberia.jewelsmaze.dialog.LevelPassedDialog;
import com.valberia.jewelsmaze.dialog.PauseGameDialog;
import com.valberia.jewelsmaze.jewels.GameBoard;
import com.valberia.jewelsmaze.jewels.JewelFinalStar;
import com.valberia.jewelsmaze.jewels.JewelsBoard;
import com.valberia.jewelsmaze.leveldef.Level;
import com.valberia.jewelsmaze.leveldef.Levels;
import com.valberia.jewelsmaze.map.LevelLoader;
import com.valberia.jewelsmaze.map.LevelMap;
import com.valberia.jewelsmaze.utils.Preference;
import com.valberia.jewelsmaze.utils.ResConst;
import com.valberia.jewelsmaze.utils.ResLib;
import com.valberia.jewelsmaze.utils.TexLib;
import com.mobclick.android.MobclickAgent;
import com.openfeint.api.resource.Achievement;

import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;

public class GameLevelScene extends BaseGameScene implements Scene.IOnSceneTouchListener, ResConst {
	/**
	 * Set to the most recently constructed scene so other classes can reach it without a
	 * reference.
	 */
	public static GameLevelScene instance = null;
	
	/**
	 * Star taken from the board when a level is passed; kept so the next load can remove it from
	 * the top layer.
	 */
	private JewelFinalStar mFinalStar = null;

	private JewelButton mBtPause;
	
	private GameBoard mGameBoard; 	
	
	private Scene mMainScene;
	private Sprite mAdMoreGame;

	private Levels mLevels;
	private LevelMap mLevelMap;	
	/**
	 * 1-based level number; lookups in mLevels use mLevelID-1, and hasNexLevel uses mLevelID
	 * itself as the index of the following level.
	 */
	private int mLevelID;

	private InstructionDialog mInstructionDialog;
	private PauseGameDialog mPauseGameDialog;
	private LevelFailedDialog mLevelFailedDialog;
	private LevelPassedDialog mLevelPassedDialog;
	
	// Plays a hurry-up sound while time is running low: every second tick under 30 seconds, every tick under 10 seconds
	private FPSLogger mTimeLoger = new FPSLogger(0.5f) {
		// Flips on every tick only while fewer than 30 seconds remain, so between 10 and 30
		// seconds the sound plays on alternate 0.5-second ticks.
		private boolean mEvenFlag = false;
		@Override
		protected void onLogFPS() {
			// No sound while the game is over or any dialog is open, which also covers the paused
			// state.
			if (!mGameBoard.isGameOver() && !isInDialogMode()) {				
				if (mGameBoard.getSecondsLeft() < 30) {
					if (mGameBoard.getSecondsLeft() < 10) {
						ResLib.instance.playSound(23);
					} else if (mEvenFlag) {
						ResLib.instance.playSound(23);						
					}
					mEvenFlag = !mEvenFlag;
				}
			}
		}
	};
	
	public GameLevelScene(IGameScene parentGameScene, Context context, Engine engine) {
		super(parentGameScene, context, engine);		
		
		instance = this;
	}
	
	public final int getLevelID() {
		return mLevelID;
	}
	
	public final void setLevels(Levels levels) {
		mLevels = levels;				
	}
	
	/**
	 * True when any of the four dialogs is showing; every dialog must be created in onLoadScene
	 * before this is called.
	 */
	public final boolean isInDialogMode() {
		return mInstructionDialog.isAttached() || mPauseGameDialog.isAttached() ||
		       mLevelFailedDialog.isAttached() || mLevelPassedDialog.isAttached();
	}

	@Override
	protected void onLoadResources() {
	}

	@Override
	protected void onLoadScene() {
		// Two layers: the bottom holds the background, pause button and board, and the top holds
		// the banner and the final star so they draw over the board.
		mMainScene = new Scene(2);

		ScaledSprite bgSplits = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(1));
		bgSplits.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);		
		mMainScene.getBottomLayer().addEntity(bgSplits);			
		
		mAdMoreGame = new MoreGamesBanner(this);		
		// The banner is always created but is only placed, drawn and touchable when ads are
		// enabled; the board height below depends on the same check.
		if (GameApp.instance.isShowAD()) {
			mAdMoreGame.setPosition(0, mCamera.getHeight() - mAdMoreGame.getHeightScaled());				
			mMainScene.getTopLayer().addEntity(mAdMoreGame);
			mMainScene.registerTouchArea(mAdMoreGame);			
		}
		
		mBtPause=new JewelButton(0, 0, 
								TexLib.instance.getTextureRegin(293), 
								0, false,
				new Runnable() {	
					@Override
					public void run() {
						// The click is re-posted to the engine's update thread so the dialog is
						// attached there rather than inside the touch callback.
						GameApp.instance.runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {
								mPauseGameDialog.attach();		
							}
						});						
					}
				});				
		mBtPause.setPosition(5*GameApp.sScaleFactor*1.f,        
						     5*GameApp.sScaleFactor*1.f);	
		mMainScene.getBottomLayer().addEntity(mBtPause);
		mMainScene.registerTouchArea(mBtPause);				
		
		// The board gets the full camera width and the camera height minus the banner height, so
		// it never sits under the banner.
		mGameBoard = new GameBoard(mCamera.getWidth(), mCamera.getHeight()-(GameApp.instance.isShowAD() ? mAdMoreGame.getHeightScaled() : 0));
		mGameBoard.setOnLevelPassedHandle(new Runnable() {				
					@Override
					public void run() {
						// The star animation starts alongside the board's move-out, which is given
						// no callback because the star's own modifier opens the passed dialog.
						showFinalStarAnimation();
						mGameBoard.showMoveOutAnimation(null);
						
						MobclickAgent.onEvent(GameApp.instance, "level_pass", "level-"+mLevelID);
					}				
				});
		mGameBoard.setOnLevelFailedHandle(new Runnable() {				
					@Override
					public void run() {
						// The failed dialog and the coin and achievement updates wait until the
						// move-out animation has finished.
						mGameBoard.showMoveOutAnimation(new Runnable() {	
							@Override
							public void run() {
								mLevelFailedDialog.attach();
								
								updateCoinBox();
								updateJewelsEliminatedNumAchievements();
							}
						});	
						
						MobclickAgent.onEvent(GameApp.instance, "level_fail", "level-"+mLevelID);
					}				
				});
		mMainScene.getBottomLayer().addEntity(mGameBoard);			
		mMainScene.setOnSceneTouchListener(this);
		
		mInstructionDialog = new InstructionDialog(this, mCamera);
		mInstructionDialog.create();
		mPauseGameDialog = new PauseGameDialog(this, mCamera);
		mPauseGameDialog.create();
		mLevelFailedDialog = new LevelFailedDialog(this, mCamera);
		mLevelFailedDialog.create();
		mLevelPassedDialog = new LevelPassedDialog(this, mCamera);
		mLevelPassedDialog.create();
	}	

	@Override
	protected void onClearScene() {
		mMainScene = null;
	}

	@Override
	protected void onUnloadResources() {
		mInstructionDialog.release();
		mPauseGameDialog.release();
		mLevelFailedDialog.release();
		mLevelPassedDialog.release();
	}

	@Override
	public Scene getScene() {
		return mMainScene;	
	}

	/**
	 * The timer ticker is registered only while the scene is attached, so hurry-up sounds stop
	 * once onDetach removes it.
	 */
	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);
		mEngine.registerUpdateHandler(mTimeLoger);
	}

	@Override
	protected void onDetach() {
		mEngine.unregisterUpdateHandler(mTimeLoger);
		ResLib.instance.pauseMusic(0);		
		
		updateTotalRunningTimeAchievements();
	}	

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {	
		boolean bHandled;
		// Dialogs get the key first, in a fixed order; the first open dialog that consumes the key
		// ends the chain.
		if (mInstructionDialog!=null && mInstructionDialog.isAttached() && mInstructionDialog.onKeyDown(pKeyCode, pEvent)) 
			bHandled = true;		
		else if (mPauseGameDialog!=null && mPauseGameDialog.isAttached() && mPauseGameDialog.onKeyDown(pKeyCode, pEvent)) 
			bHandled = true;		
		else if (mLevelFailedDialog!=null && mLevelFailedDialog.isAttached() && mLevelFailedDialog.onKeyDown(pKeyCode, pEvent))
			bHandled = true;
		else if (mLevelPassedDialog!=null && mLevelPassedDialog.isAttached() && mLevelPassedDialog.onKeyDown(pKeyCode, pEvent))
			bHandled = true;		
		else if (isAttached() && pKeyCode==KeyEvent.KEYCODE_BACK) {
			GameApp.instance.runOnUpdateThread(new Runnable() {		
				@Override
				public void run() {
					mPauseGameDialog.attach();
				}
			});			
			bHandled = true;
		} else 
			bHandled = super.onKeyDown(pKeyCode, pEvent);
			
		return bHandled;
	}	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Touches go only to the board; before onLoadScene builds it, touches are reported as
		// unhandled.
		return (mGameBoard != null) ? mGameBoard.onSceneTouchEvent(pScene, pSceneTouchEvent) : false;
	}	

	@Override
	public void pauseGame() {
		ResLib.instance.pauseMusic(0);
	}

	@Override
	public void resumeGame() {		
		ResLib.instance.continueMusic(0);
	}
	
	private void showFinalStarAnimation() {
		// Values are declared final because the UI-thread runnable and the modifier listener below
		// capture them.
		final Level level;
		final int  bestScore;
		final int  yourScore;
		final int  timeLeft;
		final int  timeBonus;
		final int  totalScore;
		final int  starCount;
		
		mFinalStar = mGameBoard.getFinalStar();
		// Nothing happens when the board has no final star: no score is saved and no passed dialog
		// is shown.
		if (mFinalStar != null) {
			level = mLevels.getLevel(this.mLevelID-1);
			bestScore = level.getBestScore();
			yourScore = mGameBoard.getScore();
			timeLeft = mGameBoard.getTimeLeft();
			timeBonus = mGameBoard.getTimeBonus();
			// The time bonus is added before the stars are chosen, so a fast finish can raise the
			// star count.
			totalScore = yourScore + timeBonus;
			starCount = decideStarAwarded(totalScore);
			
			GameApp.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LocalScoreHelper scoreHelper = GameApp.instance.getLocalScoreHelper();
					ScoreValue score = scoreHelper.getLevelScore(mLevelID);
					// A replay keeps the higher of the old and new best score and star count; e.g.
					// a stored best of 500 with a new total of 450 keeps 500.
					if (score != null) {
						scoreHelper.updateLevel(mLevelID, totalScore, 
								totalScore>score.bestscore ? totalScore : score.bestscore,
					        	starCount>score.stars ? starCount : score.stars);
					} else
						scoreHelper.passedLevel(mLevelID, totalScore, totalScore, starCount);
					
					updateLevelAchievements();
					updateCoinBox();
					updateJewelsEliminatedNumAchievements();
				}			
			});			

        	JewelsBoard jewelsBoard = mGameBoard.getJewelsBoard();
			// The star's position is relative to the jewels board, so the board's offset is added
			// before the star moves to the scene's top layer.
			mFinalStar.setPosition(
					mFinalStar.getX() + jewelsBoard.getX(),
					mFinalStar.getY() + jewelsBoard.getY());	
			mFinalStar.setScaleCenter(mFinalStar.getWidth()/2, mFinalStar.getHeight()/2);
			mFinalStar.setScale(GameApp.sScaleFactor);
			mMainScene.getTopLayer().addEntity(mFinalStar);
			
			// Target that centres the star on the camera.
			float tx = (mCamera.getWidth()-mFinalStar.getWidth())/2;
			float ty = (mCamera.getHeight()-mFinalStar.getHeight())/2;			
			// Modifiers left from an earlier use are cleared so only this sequence runs.
			mFinalStar.clearShapeModifiers();
			mFinalStar.addShapeModifier(
					new SequenceShapeModifier( 
							new IShapeModifier.IShapeModifierListener() {					
								@Override
								public void onModifierFinished(
										IModifier<IShape> pModifier,
										IShape pItem) {
									mFinalStar.setVisible(false);		
									
									mLevelPassedDialog.setResult(level.getOPID(), yourScore, timeLeft, timeBonus, starCount, bestScore);					
									mLevelPassedDialog.attach();							
									mLevelPassedDialog.sendLevelScore(level, totalScore);
								}
							},															                         
				            new MoveModifier(0.5f, mFinalStar.getX(), tx, mFinalStar.getY(), ty), 
							new ParallelShapeModifier(
									new ScaleModifier(0.6f, 1*GameApp.sScaleFactor, 6*GameApp.sScaleFactor),
									new SequenceShapeModifier(
											new DelayModifier(0.4f), 
											new FadeOutModifier(0.2f))
							)));			
		}
	}

	/**
	 * Returns false and leaves mLevelID and the board unchanged when the map file fails to load.
	 */
	public final boolean loadLevel(int levelID) {
		try {		
			LevelLoader levelLoader = new LevelLoader();
			Level level = mLevels.getLevel(levelID - 1);
			// The level's file path is a format pattern filled with the 1-based level number.
			mLevelMap = levelLoader.load(mContext, String.format(level.getFilePath(), levelID));															
		} catch (TMXLoadException e) {			
			Debug.e(e);
			return false;
		}

		// Set before loadLevelMap, which reads mLevelID for the board, the dialogs and the level
		// lookup.
		mLevelID = levelID; 
		
		loadLevelMap();
		
		return true;
	}
	
	private void loadLevelMap() {
		// Does nothing until a map has been loaded, so reloadLevel before any loadLevel is a
		// no-op.
		if (mLevelMap != null) {
			mGameBoard.load(mLevelMap, mLevelID);			
			mGameBoard.showMoveInAnimation();	
			
			Level level = mLevels.getLevel(mLevelID-1);
			
			// The restart buttons are hidden on levels that cost coins.
			mPauseGameDialog.setShowRestartButton(!isNeedCoin());	
			mPauseGameDialog.setLevelOPID(level.getOPID());	
			mLevelFailedDialog.setShowRestartButton(!isNeedCoin());			
			mLevelPassedDialog.setShowRestartButton(!isNeedCoin());
			mLevelPassedDialog.setShowContinueButton(hasNexLevel());			
			// Removes the star left over from the previous pass so it does not remain in the top
			// layer.
			if (mFinalStar!=null) {
				mMainScene.getTopLayer().removeEntity(mFinalStar);
				mFinalStar = null;
			}
			
			ResLib.instance.continueMusic(0);		
			
			Debug.d("[BEFORE GAME] Loaded Texture Count : "+ mEngine.getTextureManager().getLoadedTextureCount());        
			Debug.d("[BEFORE GAME] Loaded Buffer Object Count : "+ BufferObjectManager.getActiveInstance().getLoadedBufferObjectCount());
		
			MobclickAgent.onEvent(GameApp.instance, "level_start", "level-"+mLevelID);
		}
	}
	
	public final void loadNextLevel() {
		loadLevel(mLevelID+1);
	}
	
	/**
	 * Because mLevelID is 1-based, getLevel(mLevelID) is the following level; e.g. at level 3 of 5
	 * it reads index 3, level 4. It counts as available only when it exists and costs no coins.
	 */
	public final boolean hasNexLevel() {
		boolean has = false;		
		if (mLevelID < mLevels.getLevelCount()) {
			Level level = mLevels.getLevel(mLevelID);
			has = level.getCoinCount()<=0;							
		}
		return has;
	}
	
	public final boolean isNeedCoin() {
		Level level = mLevels.getLevel(mLevelID-1);
		return level.getCoinCount()>0;							
	}
	
	public final void reloadLevel() {
		loadLevelMap();
	}
	
	public final void showInstructions() {
		mInstructionDialog.attach();
	}
	
	/**
	 * Adds the difference so the coin box ends up holding the board's coin count; e.g. board 12
	 * and box 10 adds 2, and a board below the box gives a negative amount.
	 */
	private void updateCoinBox() {
		int coins = mGameBoard.getCoinCount();
		CoinBox cb = GameApp.instance.getCoinBox();		
		int cbc = coins - cb.getCoinCount();
		cb.addCoin(cbc);
	}
	
	/**
	 * Returns 0 to 3 stars by comparing the score with the map's three thresholds in turn; e.g.
	 * thresholds 100, 200 and 300 with a score of 250 give 2, and no loaded map gives 0.
	 */
	private final int decideStarAwarded(int score) { 
		int numStars = 0;
		if (mLevelMap == null) {    	    	
    	} else if (score >= mLevelMap.getScoreThreshold1()) {
    		if (score >= mLevelMap.getScoreThreshold2()) {
    			if (score >= mLevelMap.getScoreThreshold3())
    				numStars = 3;
    			else
    				numStars = 2;
    		} else
    			numStars = 1;
    	}		
		return numStars;
    }	
	
	/**
	 * Runs only when the achievement service is initialized; progress is the level's share of its
	 * band's upper limit, e.g. level 5 gives 50 in the 10-level band.
	 */
	private void updateLevelAchievements() {
		if (com.valberia.jewelsmaze.GameApp.instance.isOpenFeintInitialized()) {
			if (mLevelID == 1) {
				new Achievement("1192952").unlock(null);
				new Achievement("1192962").updateProgression(10, null);				
			} else if (mLevelID > 1 && mLevelID <= 10) {
				float progression = (mLevelID / 10.0f) * 100;
				new Achievement("1192962").updateProgression(progression, null);
				// Finishing the last level of a band also seeds the next band's achievement with
				// starting progress.
				if (mLevelID == 10)
					new Achievement("1192972").updateProgression(50, null);	
			} else if (mLevelID > 10 && mLevelID <= 20) {
				float progression = (mLevelID / 20.0f) * 100;
				new Achievement("1192972").updateProgression(progression, null);
				if (mLevelID == 20)
					new Achievement("1192982").updateProgression(40, null);
			} else if (mLevelID > 20 && mLevelID <= 50) {
				float progression = (mLevelID / 50.0f) * 100;
				new Achievement("1192982").updateProgression(progression, null);
				if (mLevelID == 50)
					new Achievement("1192992").updateProgression(50, null);
			} else {
				// Beyond level 50 progress is the level number capped at 100.
				float progression = Math.min((mLevelID / 100.0f) * 100, 100);
				new Achievement("1192992").updateProgression(progression, null);
			}
		}		
	}
	
	/**
	 * Unlocks at most one tier, chosen by the stored eliminated-jewel count; below 1000 nothing is
	 * unlocked, and e.g. 7000 unlocks the second tier.
	 */
	private void updateJewelsEliminatedNumAchievements() {
		if (com.valberia.jewelsmaze.GameApp.instance.isOpenFeintInitialized()) {
			int jewelsEliminatedNum = Preference.getJewelsEliminatedNum();			
			if (jewelsEliminatedNum >= 1000) {
				if (jewelsEliminatedNum < 5000)
					new Achievement("1193092").unlock(null);
				else if (jewelsEliminatedNum < 10000)
					new Achievement("1193102").unlock(null);
				else if (jewelsEliminatedNum < 50000)
					new Achievement("1193112").unlock(null);
				else if (jewelsEliminatedNum < 100000)
					new Achievement("1193122").unlock(null);
				else
					new Achievement("1193132").unlock(null);
			}						
		}		
	}
	
	/**
	 * Called from onDetach; unlocks at most one tier from the app's total running time, with
	 * nothing below 600.
	 */
	private void updateTotalRunningTimeAchievements() {
		if (com.valberia.jewelsmaze.GameApp.instance.isOpenFeintInitialized()) {
			int totalRunningTime = com.valberia.jewelsmaze.GameApp.instance.getAppTotalRunningTime();
			if (totalRunningTime >= 600) {
				if (totalRunningTime < 3600)
					new Achievement("1193142").unlock(null);
				else if (totalRunningTime < 10800)
					new Achievement("1193152").unlock(null);
				else if (totalRunningTime < 21600)
					new Achievement("1193162").unlock(null);
				else if (totalRunningTime < 43200)
					new Achievement("1193172").unlock(null);
				else if (totalRunningTime < 86400)
					new Achievement("1193182").unlock(null);
				else
					new Achievement("1193192").unlock(null);
			}						
		}			
	}
	
    
    public final void loadNewGameSuggestionDialog(AppCase appCase) {
    	GameItem gameItem = null;
    	List<GameItem> gameItemList = AppCase.instance.getGameItems();
    	GameItem gameItemTmp;
    	// Pick the unplayed game with the highest suggestion weight, skipping app id 6
    	for (int i=0; i<gameItemList.size(); i++) {
    		gameItemTmp = gameItemList.get(i);
    		if (gameItemTmp.appDef.gameSuggestion>0 && gameItemTmp.appDef.appID!=6 && gameItemTmp.gameStatus==0) {
    			// Strict comparison keeps the earliest item when suggestion weights tie.
    			if (gameItem==null || gameItemTmp.appDef.gameSuggestion>gameItem.appDef.gameSuggestion)
    				gameItem = gameItemTmp;
    		}
    	}
    	
    	// When no item qualifies, no suggestion sub-dialog is loaded.
    	if (gameItem!=null) 
    		mLevelPassedDialog.loadNewGameSuggestionSubDialog(gameItem);
    }
	
}
