/*
 * Builds and runs the main menu screen. buildUi creates the title bar, logo, coin counter, middle
 * panel, two hidden reward cues and four buttons, and attaches them all to the overlay;
 * layoutWidgets then positions everything relative to the title bar and the view. Each onShow
 * reloads the coin count and the three toggle states from the ad backend and lays the widgets out
 * again. The button work lives in separate Runnable classes, which reach the package-private
 * fields below through their owner reference. buildUi must run before the screen opens, because
 * onShow uses fields that stay null until then.
 */
package app.anim;

import android.view.KeyEvent;

import com.valberia.jewelsmaze.GameApp;

import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import app.maze.LevelPanel;
import app.maze.TogglePanel;
import camera.Camera;
import app.screen.GameScene;
import label.NumberLabel;
import sprite.TextureSprite;
import scene.BlendedSprite;

/**
 * 游戏主菜单 (Singleton)<br />
 * 用于周期管理游戏主菜单部件
 * 
 */
public final class MenuScreen extends Screen {

	// singleton instance
	public static MenuScreen instance = null;

	// fields
	private TextureSprite titleBar;
	private TextureSprite logo;
	private TextureSprite coinIcon;
	/**
	 * Package-private so the reward actions can rewrite the balance shown here after they change
	 * the coin count.
	 */
	NumberLabel coinLabel;
	private TextureSprite panel;
	/**
	 * Both reward cues share one spot under the remove-ads button and stay at alpha 0 until
	 * RemoveAdsAction fades one of them in.
	 */
	TextureSprite adRemovedBadge;
	TextureSprite adPrompt;

	// toolbar buttons
	TogglePanel removeAdsButton;
	TogglePanel rateButton;
	TogglePanel marketButton;

	/**
	 * Sits in the title bar's bottom-right corner; its DeferredCloseAction posts the close instead
	 * of running it inside the touch callback.
	 */
	private LevelPanel menuButton;

	/**
	 * 构造
	 * 
	 * @param host
	 *            所属场景
	 * @param view
	 *            绑定虚拟视图
	 */
	public MenuScreen(GameScene host, Camera view) {
		// Screen creates the scene, the dimmer and the top margin here; the widgets themselves are
		// created later by buildUi.
		super(host, view);

		// signal instance
		MenuScreen.instance = this;
	}

	@Override
	protected final void onShow() {
		super.onShow();
		// The label is reset to 0 before the backend's total is added, so it shows the current
		// balance and does not add to an old value.
		this.coinLabel.setValue(0);
		this.coinLabel.addValue(AdManager.instance.getAdManager().getCoins());

		// switch status
        this.removeAdsButton.select(AdManager.instance.getAdManager().isShowing() ? 0 : 1);
        // With ads no longer showing, index 1 is selected; a toggle on its right state is
        // disabled, and each reward action also skips its work in that state.
        if (this.removeAdsButton.isRightSelected()) {
        	this.removeAdsButton.disable();
        }

		// switch rate
        this.rateButton.select(AdManager.instance.getAdManager().isShared() ? 1 : 0);
        if (this.rateButton.isRightSelected()) {
        	this.rateButton.disable();
        }

		// The market toggle follows isRated, the flag OpenMarketAction sets, just as the rate
		// toggle follows isShared, which RateAppAction sets.
		this.marketButton.select(AdManager.instance.getAdManager().isRated() ? 1 : 0);
		if (this.marketButton.isRightSelected()) {
			this.marketButton.disable();
		}

		// hide reward prompts
		this.adRemovedBadge.setAlpha(0.0f);
		// Hides any cue left visible from an earlier show before the screen appears again.
		this.adPrompt.setAlpha(0.0f);

		this.layoutWidgets();
	}

	@Override
	protected final void onHide() {
		// Screen.onHide tells the host that the screen closed.
		super.onHide();
	}

	private void layoutWidgets() {
		// margin is half the logo's scaled height. For a logo 80 high, margin is 40, so the logo
		// sits 40 right of and 40 below the title bar's corner.
		float margin = this.logo.getScaledHeight() * 0.5f;
		float left = this.titleBar.getX() + margin;
		this.logo.setPosition(left, margin + this.titleBar.getY());

		// Leaves a gap one icon width wide after the logo and centres the icon vertically on the
		// logo; the label's bottom then lines up with the icon's bottom.
		this.coinIcon.setPosition(this.logo.getX() + this.logo.getScaledWidth() + this.coinIcon.getScaledWidth() * 1.0f,
				this.logo.getY() + (this.logo.getScaledHeight() - this.coinIcon.getScaledHeight()) * 0.5f);
		this.coinLabel.setPosition(this.coinIcon.getX() + this.coinIcon.getScaledWidth(), this.coinIcon.getY()
				+ this.coinIcon.getScaledHeight() - this.coinLabel.getScaledHeight());

		// Horizontally centred in the view, with its top at 1.5 logo heights below the logo's top.
		this.removeAdsButton.setPosition((this.view.getWidth() - this.removeAdsButton.getScaledWidth()) * 0.5f,
				this.logo.getY() + this.logo.getScaledHeight() * 1.5f);

		// The badge and the prompt get the same centred position directly under the remove-ads
		// button, so they overlap.
		this.adRemovedBadge.setPosition((this.view.getWidth() - this.adRemovedBadge.getScaledWidth()) * 0.5f,
				this.removeAdsButton.getY() + this.removeAdsButton.getScaledHeight());
		this.adPrompt.setPosition((this.view.getWidth() - this.adPrompt.getScaledWidth()) * 0.5f, this.removeAdsButton
				.getY() + this.removeAdsButton.getScaledHeight());

		this.panel.setPosition(left,
				this.adRemovedBadge.getY() + this.adRemovedBadge.getScaledHeight());

		// The second row starts one tenth of a panel height below the panel's bottom; for a panel
		// at y 300 and 200 high, that is y 520.
		float secondPart = this.panel.getY() + this.panel.getScaledHeight() * 1.1f;
		// The rate and market buttons are centred as a pair in the title bar. With a title width
		// of 480 and a button width of 100, rate sits 140 in from the title bar's left edge and
		// market starts at the end of rate.
		this.rateButton.setPosition(this.titleBar.getX() + (this.titleBar.getScaledWidth() - this.rateButton.getScaledWidth() * 2.0f)
				* 0.5f, secondPart);
		this.marketButton.setPosition(this.rateButton.getX() + this.rateButton.getScaledWidth(), secondPart);

		// Inset from the title bar's bottom-right corner by one tenth of the menu button's width
		// on both axes.
		float menuBarButtonMargin = this.menuButton.getScaledWidth() * 0.1f;
		this.menuButton.setPosition(
				this.titleBar.getX() + this.titleBar.getScaledWidth() - menuBarButtonMargin - this.menuButton.getScaledWidth(),
				this.titleBar.getY() + this.titleBar.getScaledHeight() - menuBarButtonMargin
						- this.menuButton.getScaledHeight());
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// check key
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back key
			GameApp.instance.post(new BackAction(this));
			// Back is consumed here, and the close runs later in the posted BackAction; other keys
			// fall through to Screen, which returns false.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public final void buildUi() {
		// build UI widgets
		this.titleBar = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(310));
		// center it in the area above the top margin
		this.titleBar.setPosition((this.view.getWidth() - this.titleBar.getScaledWidth()) * 0.5f,
				(this.getTopMargin() - this.titleBar.getScaledHeight()) * 0.5f);
		this.scene.getOverlay().attachChild(this.titleBar);

		// game logo
		this.logo = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(312));
		this.scene.getOverlay().attachChild(this.logo);

		// coin icon
		this.coinIcon = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(272));
		this.scene.getOverlay().attachChild(this.coinIcon);

		// label
		this.coinLabel = new NumberLabel(SoundManager.INSTANCE.getDarkFont(), "x", 0.5f);
		// Scaling about the top-left corner keeps the position at the label's corner, which
		// layoutWidgets' bottom alignment uses.
		this.coinLabel.setScaleCenter(0, 0);
		this.coinLabel.setScale(0.7f * GameApp.displayScale);
		this.scene.getOverlay().attachChild(this.coinLabel);

		// middle panel
		this.panel = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(314));
		this.scene.getOverlay().attachChild(this.panel);

		// reward prompts
		this.adRemovedBadge = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(317));
		this.adRemovedBadge.setAlpha(0.0f);
		this.scene.getOverlay().attachChild(this.adRemovedBadge);

		this.adPrompt = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(318));
		this.adPrompt.setAlpha(0.0f);
		this.scene.getOverlay().attachChild(this.adPrompt);

		// toggle button
		this.removeAdsButton = new TogglePanel(0, 0, TextureManager.INSTANCE.getTiledRegion(313),
				1, 5, new RemoveAdsAction(this));
		this.scene.getOverlay().attachChild(this.removeAdsButton);
		// The remove-ads and menu buttons register their touch areas on the scene, while the rate
		// and market buttons register theirs on the overlay.
		this.scene.registerTouchArea(this.removeAdsButton);

		this.rateButton = new TogglePanel(0, 0, TextureManager.INSTANCE.getTiledRegion(315), 5, 5,
				new RateAppAction(this));
		this.scene.getOverlay().attachChild(this.rateButton);
		this.scene.getOverlay().registerTouchArea(this.rateButton);

		this.marketButton = new TogglePanel(0, 0, TextureManager.INSTANCE.getTiledRegion(316), 5,
				5, new OpenMarketAction(this));
		this.scene.getOverlay().attachChild(this.marketButton);
		this.scene.getOverlay().registerTouchArea(this.marketButton);

		// main menu button
		this.menuButton = new LevelPanel(0, 0, TextureManager.INSTANCE.getRegion(311), 3,
				new DeferredCloseAction(this));
		this.scene.getOverlay().attachChild(this.menuButton);
		this.scene.registerTouchArea(this.menuButton);

		// layout widgets
		this.layoutWidgets();
	}
}
