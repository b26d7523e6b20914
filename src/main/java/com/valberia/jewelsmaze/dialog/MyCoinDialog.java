/*
 * Shows the player's coin balance and the ways to spend or earn coins: pay 2000 coins to remove
 * ads, earn coins by sharing or rating, or buy coin packs through PayPal. onCreate builds every
 * sprite and button once and lays them out through updatePositions. onAttach reloads the balance,
 * button states and message visibility from the coin box each time the dialog is shown, and asks
 * for PayPal initialization on the first attach. Handlers that touch the scene post their work to
 * the update thread, and each status message fades in, holds, then fades out through a shape
 * modifier sequence.
 */
package com.valberia.jewelsmaze.dialog;

import android.view.KeyEvent;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.font.ScoreText;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.util.AppHelper;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.control.JewelButton;
import com.valberia.jewelsmaze.control.JewelCheckButton;
import com.valberia.jewelsmaze.pay.PayPalHelper;
import com.valberia.jewelsmaze.utils.ResConst;
import com.valberia.jewelsmaze.utils.ResLib;
import com.valberia.jewelsmaze.utils.TexLib;
import com.mobclick.android.MobclickAgent;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

public class MyCoinDialog extends BaseGameDialog implements ResConst {

	/**
	 * Set by the constructor, so it always refers to the most recently constructed dialog.
	 */
	public static MyCoinDialog instance = null;
	
	private static final float SCORE_FONT_SCALE_FACTOR = 0.7f;
	
	/**
	 * The ad-free handler only spends coins when the balance is at least this value; with 1999
	 * coins it shows the failure message instead.
	 */
	public static final int AD_FREE_COIN_COST = 2000;
	public static final int GAIN_COIN_COUNT_BY_SHATE = 50;
	/**
	 * Rating pays the same reward as sharing, 50 coins.
	 */
	public static final int GAIN_COIN_COUNT_BY_RATE = GAIN_COIN_COUNT_BY_SHATE;
	
	private Sprite mBackground;	
	private Sprite mTitle;

	private Sprite mCoin;
	private ScoreText mCoinCount;
	
	private JewelButton mBtClose;
	
	private JewelCheckButton mBtADFree;
	private JewelCheckButton mBtShare;
	private JewelCheckButton mBtRate;
	
	private JewelCheckButton mBtBuy1000;
	private JewelCheckButton mBtBuy2500;
	
	private Sprite mTextAdRemoved;
	private Sprite mTextBuyItemFailed;
	private Sprite mTextGainCoinVia;
	private Sprite mTextBuyCoinSuccess;
	private Sprite mTextBuyCoinFailed;
	private Sprite mTextInitPayPal;
	
	/**
	 * Keeps initPaypal to one request per dialog object; later attaches only read
	 * isPayPalInitialized.
	 */
	private boolean mIsPayPalInitializeCalled = false;
	
	public MyCoinDialog(IGameScene pGameScene, Camera pCamera) {
		super(pGameScene, pCamera);
		instance = this;
	}
	
	@Override
	public void onCreate() {
		mBackground = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(310));
		// Centered horizontally on the camera and vertically within the dialog height;
		// updatePositions derives every other position from this sprite.
		mBackground.setPosition((mCamera.getWidth() - mBackground.getWidthScaled()) / 2, (getDialogHeight() - mBackground.getHeightScaled()) / 2);
		mMenuScene.getTopLayer().addEntity(mBackground);
		
		mTitle = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(312));
		mMenuScene.getTopLayer().addEntity(mTitle);
		
		mCoin = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(272));
		mMenuScene.getTopLayer().addEntity(mCoin);
		
		mCoinCount = new ScoreText(ResLib.instance.getDarkScoreFont(), "x", 0.5f);
		mCoinCount.setScaleCenter(0, 0);
		mCoinCount.setScale(SCORE_FONT_SCALE_FACTOR * GameApp.sScaleFactor);
		mMenuScene.getTopLayer().addEntity(mCoinCount);
		
		mTextGainCoinVia = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(314));
		mMenuScene.getTopLayer().addEntity(mTextGainCoinVia);
		
		mTextAdRemoved = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(317));
		// Message sprites start at alpha 0 and only become visible through the fade-in sequences
		// below.
		mTextAdRemoved.setAlpha(0.0f);
		mMenuScene.getTopLayer().addEntity(mTextAdRemoved);
		
		mTextBuyItemFailed = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(318));
		mTextBuyItemFailed.setAlpha(0.0f);
		mMenuScene.getTopLayer().addEntity(mTextBuyItemFailed);
		
		mTextBuyCoinSuccess = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(327));
		mTextBuyCoinSuccess.setAlpha(0.0f);
		mMenuScene.getTopLayer().addEntity(mTextBuyCoinSuccess);
		
		mTextBuyCoinFailed = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(328));
		mTextBuyCoinFailed.setAlpha(0.0f);
		mMenuScene.getTopLayer().addEntity(mTextBuyCoinFailed);
		
		mTextInitPayPal = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(329));
		// Left visible here; onAttach sets its alpha from the PayPal state.
		mMenuScene.getTopLayer().addEntity(mTextInitPayPal);
		
		// Status 1 marks ads as removed. The handler spends coins only when ads are not yet
		// removed and the balance covers the cost; otherwise it shows the failure message.
		mBtADFree = new JewelCheckButton(0, 0, TexLib.instance.getTiledTextureRegin(313), 1, 5, new Runnable() {
			@Override
			public void run() {
				CoinBox cb = GameApp.instance.getCoinBox();
				// A balance of 2500, for example, passes this test and drops to 500 after the
				// purchase.
				if ((!mBtADFree.isChecked()) && (cb.getCoinCount() >= AD_FREE_COIN_COST)) {
					mBtADFree.setButtonStatus(1);
					mBtADFree.disable();
					
					cb.addCoin(-AD_FREE_COIN_COST);
					cb.removeAd();
					
					// Resetting to zero and then adding the balance makes the label show the
					// current total.
					mCoinCount.setScore(0);
					mCoinCount.addScore(cb.getCoinCount());
					
					// Both messages sit at the same spot, so the other one is hidden first to keep
					// only one visible.
					mTextBuyItemFailed.setAlpha(0.0f);
					mTextAdRemoved.setAlpha(0.0f);
					{
						mTextAdRemoved.clearShapeModifiers();
						// The sequence fades in over 0.5s and holds for 10s; its listener then
						// appends a 0.5s fade-out. Clearing modifiers first drops a sequence still
						// running from an earlier tap.
						mTextAdRemoved.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IShape> pItemModifier, IShape pItems) {
								mTextAdRemoved.addShapeModifier(new FadeOutModifier(0.5f));
							}
							},
							new FadeInModifier(0.5f),
							new DelayModifier(10f)));
					}
					MobclickAgent.onEvent(GameApp.instance, "ad_remove");
				}
				else {
					mTextAdRemoved.setAlpha(0.0f);
					mTextBuyItemFailed.setAlpha(0.0f);
					{
						mTextBuyItemFailed.clearShapeModifiers();
						mTextBuyItemFailed.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IShape> pItemModifier, IShape pItems) {
								mTextBuyItemFailed.addShapeModifier(new FadeOutModifier(0.5f));
							}
							},
							new FadeInModifier(0.5f),
							new DelayModifier(1f)));
					}
				}
			}});
		mMenuScene.getTopLayer().addEntity(mBtADFree);
		mMenuScene.registerTouchArea(mBtADFree);
		
		// On the first tap this grants 50 coins, records the share in the coin box so onAttach
		// keeps the button checked and disabled later, then opens sharing with the store link.
		mBtShare = new JewelCheckButton(0, 0, TexLib.instance.getTiledTextureRegin(315), 5, 5, new Runnable() {
			@Override
			public void run() {
				if (!mBtShare.isChecked()) {
					mBtShare.setButtonStatus(1);
					mBtShare.disable();
					
					CoinBox cb = GameApp.instance.getCoinBox();
					cb.addCoin(GAIN_COIN_COUNT_BY_SHATE);
					cb.setShared();
					
					mCoinCount.setScore(0);
					mCoinCount.addScore(cb.getCoinCount());
					
					AppHelper.share("Jewels Maze!", "market://details?id=com.valberia.jewelsmaze");
				}
			}});
		mMenuScene.getTopLayer().addEntity(mBtShare);
		mMenuScene.getTopLayer().registerTouchArea(mBtShare);
		
		// Works like the share button but records the rating and opens the rating page.
		mBtRate = new JewelCheckButton(0, 0, TexLib.instance.getTiledTextureRegin(316), 5, 5, new Runnable() {
			@Override
			public void run() {
				if (!mBtRate.isChecked()) {
					mBtRate.setButtonStatus(1);
					mBtRate.disable();
					
					CoinBox cb = GameApp.instance.getCoinBox();
					cb.addCoin(GAIN_COIN_COUNT_BY_RATE);
					cb.setRated();
					
					mCoinCount.setScore(0);
					mCoinCount.addScore(cb.getCoinCount());
					
					AppHelper.rate("market://details?id=com.valberia.jewelsmaze");
				}
			}});
		mMenuScene.getTopLayer().addEntity(mBtRate);
		mMenuScene.getTopLayer().registerTouchArea(mBtRate);
		
		// For buy buttons, status 1 means PayPal is not ready rather than already purchased, so a
		// purchase never checks them and they can be used repeatedly.
		mBtBuy1000 = new JewelCheckButton(0, 0, TexLib.instance.getTiledTextureRegin(330), 0, 5, new Runnable() {
			@Override
			public void run() {
				buyCoins(1000, 0.99f);
			}});
		mMenuScene.getTopLayer().addEntity(mBtBuy1000);
		mMenuScene.registerTouchArea(mBtBuy1000);
		
		mBtBuy2500 = new JewelCheckButton(0, 0, TexLib.instance.getTiledTextureRegin(331), 0, 5, new Runnable() {
			@Override
			public void run() {
				buyCoins(2500, 1.99f);
			}});
		mMenuScene.getTopLayer().addEntity(mBtBuy2500);
		mMenuScene.registerTouchArea(mBtBuy2500);
		
		// the close button
		mBtClose = new JewelButton(0, 0, TexLib.instance.getTextureRegin(311), 3, new Runnable() {
			@Override
			public void run() {
				// Detaching is deferred to the update thread instead of running inside the touch
				// callback.
				GameApp.instance.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						detach();
						mGameScene.resumeGame();
					}});
			}});
		mMenuScene.getTopLayer().addEntity(mBtClose);
		mMenuScene.registerTouchArea(mBtClose);		
		
		updatePositions();
	}

	@Override
	protected void onRelease() {
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		
		// init coin amount
		mCoinCount.setScore(0);
		// The balance may have changed while the dialog was detached, so it is reloaded on every
		// attach.
		mCoinCount.addScore(GameApp.instance.getCoinBox().getCoinCount());
		
		// init ad check button
		mBtADFree.setButtonStatus(GameApp.instance.getCoinBox().isShowAD() ? 0 : 1);
		if (mBtADFree.isChecked())
			mBtADFree.disable();
		
		// init share checkbutton
		mBtShare.setButtonStatus(GameApp.instance.getCoinBox().isShared() ? 1 : 0);
		if (mBtShare.isChecked())
			mBtShare.disable();		
		
		// init rate check button
		mBtRate.setButtonStatus(GameApp.instance.getCoinBox().isRated() ? 1 : 0);
		if (mBtRate.isChecked())
			mBtRate.disable();		
		
		// the buy button is enable only when paypal is initialized
		mBtBuy1000.setButtonStatus(GameApp.instance.isPayPalInitialized() ? 0 : 1);
		if (mBtBuy1000.isChecked())
			mBtBuy1000.disable();
		else
			mBtBuy1000.enable();
		
		mBtBuy2500.setButtonStatus(GameApp.instance.isPayPalInitialized() ? 0 : 1);
		if (mBtBuy2500.isChecked())
			mBtBuy2500.disable();
		else
			mBtBuy2500.enable();
		
		mTextAdRemoved.setAlpha(0.0f);
		mTextBuyItemFailed.setAlpha(0.0f);
		mTextBuyCoinSuccess.setAlpha(0.0f);
		mTextBuyCoinFailed.setAlpha(0.0f);
		// The PayPal notice stays visible until initialization has finished.
		mTextInitPayPal.setAlpha(GameApp.instance.isPayPalInitialized() ? 0.0f : 1.0f);
		
		// Layout is recomputed after the state updates.
		updatePositions();
		
		if (!mIsPayPalInitializeCalled) {
			GameApp.instance.initPaypal();
			mIsPayPalInitializeCalled = true;
		}
	}

	@Override
	protected void onDetach() {
		super.onDetach();
	}
	
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	boolean ret = false;
        // Back detaches the dialog and pauses the game, and returns true so the key is consumed;
        // other keys go to the base dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						detach();
						mGameScene.pauseGame();
					}});
        	ret = true;
        }
        else 
        	ret = super.onKeyDown(keyCode, event);
    	
    	return ret;
    }
	
	private void updatePositions() {
		// Half the title height serves as the inner margin from the background's top-left corner;
		// rows are then stacked top-down, each from the bottom of the previous one.
		float margin = mTitle.getHeightScaled() * 0.5f;
		float startX = mBackground.getX() + margin;
		
		// set title position
		mTitle.setPosition(startX, mBackground.getY() + margin);
		
		// set coin icon position
		{
			// The gap between title and coin icon is one coin width, and the icon is vertically
			// centered on the title.
			float space = 1.0f * mCoin.getWidthScaled();
			mCoin.setPosition(mTitle.getX() + mTitle.getWidthScaled() + space,
					mTitle.getY() + (mTitle.getHeightScaled() - mCoin.getHeightScaled()) / 2);
		}
		
		// set coin amount position
		mCoinCount.setPosition(mCoin.getX() + mCoin.getWidthScaled(), 
				mCoin.getY() + mCoin.getHeightScaled() - mCoinCount.getHeightScaled());		
		
		// set consume usage line 1
		{
			// The ad-free row starts 1.5 title heights below the title's top, which leaves a gap
			// of half a title height.
			float startY = mTitle.getY() + mTitle.getHeightScaled() * 1.5f;
			mBtADFree.setPosition((mCamera.getWidth() - mBtADFree.getWidthScaled()) / 2, startY);
			startY = mBtADFree.getY() + mBtADFree.getHeightScaled();
			// The ad-removed and failure messages share this slot directly below the ad-free
			// button.
			mTextAdRemoved.setPosition((mCamera.getWidth() - mTextAdRemoved.getWidthScaled()) / 2, startY);
			mTextBuyItemFailed.setPosition((mCamera.getWidth() - mTextBuyItemFailed.getWidthScaled()) / 2, startY);
		}
		
		// set text gain coin via
		{
			// Placed below the ad-removed message's slot, so that space stays reserved even while
			// the message is invisible.
			float startY = mTextAdRemoved.getY() + mTextAdRemoved.getHeightScaled();
			mTextGainCoinVia.setPosition(startX, startY);
		}
		
		// set gain coin button line
		{
			float startY = mTextGainCoinVia.getY() + mTextGainCoinVia.getHeightScaled() * 1.1f;
			// Centers a pair of buttons using the share button's width twice. With the background
			// at x=40 and width 400 and a button width of 150: 40 + (400 - 300) / 2 = 90, so share
			// sits at 90 and rate at 240.
			float space = mBackground.getX() + (mBackground.getWidthScaled() - mBtShare.getWidthScaled() * 2) / 2;
			mBtShare.setPosition(space, startY);
			mBtRate.setPosition(space + mBtShare.getWidthScaled(), startY);
		}
		
		// set buy coin button line
		{
			// The buy row starts 1.05 share heights below the share row, using the same centering
			// formula.
			float startY = mBtShare.getY() + mBtShare.getHeightScaled() * 1.05f;
			float space = mBackground.getX() + (mBackground.getWidthScaled() - mBtBuy1000.getWidthScaled()*2) / 2;
			mBtBuy1000.setPosition(space, startY);
			mBtBuy2500.setPosition(space + mBtBuy1000.getWidthScaled(), startY);
			
			// The success, failure and PayPal notices all share this spot under the buy row,
			// aligned to its left edge.
			mTextBuyCoinSuccess.setPosition(space, startY + mBtBuy1000.getHeightScaled());
			mTextBuyCoinFailed.setPosition(space, startY + mBtBuy1000.getHeightScaled());
			
			mTextInitPayPal.setPosition(space, startY + mBtBuy1000.getHeightScaled());
		}

		// set close button position
		margin = mBtClose.getWidthScaled() * 0.10f;
		mBtClose.setPosition(mBackground.getX() + mBackground.getWidthScaled() - margin - mBtClose.getWidthScaled(), 
				mBackground.getY() + mBackground.getHeightScaled() - margin - mBtClose.getHeightScaled());
	}
	
	/**
	 * Repeats the buy-button and notice logic from onAttach on the update thread, without a new
	 * layout pass.
	 */
	public final void updateBuyButton() {
		GameApp.instance.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				// the buy button is enable only when paypal is initialized
				mBtBuy1000.setButtonStatus(GameApp.instance.isPayPalInitialized() ? 0 : 1);
				if (mBtBuy1000.isChecked())
					mBtBuy1000.disable();
				else
					mBtBuy1000.enable();
				
				mBtBuy2500.setButtonStatus(GameApp.instance.isPayPalInitialized() ? 0 : 1);
				if (mBtBuy2500.isChecked())
					mBtBuy2500.disable();
				else
					mBtBuy2500.enable();
				
				mTextInitPayPal.setAlpha(GameApp.instance.isPayPalInitialized() ? 0.0f : 1.0f);
			}});
	}
	
	/**
	 * Hands the coin count and price to PayPalHelper.showPayDialog together with a success and a
	 * failure callback, each posting its scene work to the update thread. Coins are only added in
	 * the success callback.
	 */
	private void buyCoins(final int coinCount, final float price) {
		PayPalHelper.showPayDialog(coinCount, price, 
				new Runnable() {
					@Override
					public void run() {
						GameApp.instance.runOnUpdateThread(new Runnable(){
							@Override
							public void run() {
								// The success message restarts with a 10s hold, just like the
								// ad-removed message.
								mTextBuyCoinSuccess.setAlpha(0.0f);
								{
									mTextBuyCoinSuccess.clearShapeModifiers();
									mTextBuyCoinSuccess.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
										@Override
										public void onModifierFinished(IModifier<IShape> pItemModifier, IShape pItems) {
											mTextBuyCoinSuccess.addShapeModifier(new FadeOutModifier(0.5f));
										}
										},
										new FadeInModifier(0.5f),
										new DelayModifier(10f)));
								}						
								
								CoinBox cb = GameApp.instance.getCoinBox();
								// For the 1000 pack the balance rises by exactly 1000; the price
								// plays no part here.
								cb.addCoin(coinCount);
								
								mCoinCount.setScore(0);
								mCoinCount.addScore(cb.getCoinCount());
								
								// The event label carries the pack size, for example "coin_2500".
								MobclickAgent.onEvent(GameApp.instance, "buy_coin_success", "coin_" + coinCount);
							}});
					}},
					new Runnable() {
						@Override
						public void run() {
							GameApp.instance.runOnUpdateThread(new Runnable(){
								@Override
								public void run() {
									// The failure message also holds 10s, and the balance is left
									// unchanged.
									mTextBuyCoinFailed.setAlpha(0.0f);
									{
										mTextBuyCoinFailed.clearShapeModifiers();
										mTextBuyCoinFailed.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
											@Override
											public void onModifierFinished(IModifier<IShape> pItemModifier, IShape pItems) {
												mTextBuyCoinFailed.addShapeModifier(new FadeOutModifier(0.5f));
											}
											},
											new FadeInModifier(0.5f),
											new DelayModifier(10f)));
									}
									
									MobclickAgent.onEvent(GameApp.instance, "buy_coin_failed", "coin_" + coinCount);
								}});
						}});
	}
}
