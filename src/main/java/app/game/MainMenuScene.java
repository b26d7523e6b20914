/*
 * Main menu screen that owns the level map screen, the level select screen and a market update
 * helper, all created in the constructor. buildScene lays out a title, a carousel, a column of
 * buttons and a bottom row of rate, share and two toggle controls, then builds its two child
 * screens and the menu overlay. Resources of the child screens are loaded, built and released
 * together with this menu. Keys are offered to the menu overlay, then the level map, then the
 * level select screen, and runnables in this package reach the menu through its fields and the
 * static instance.
 */
package app.game;

import android.content.Context;
import android.view.KeyEvent;

import app.anim.MenuScreen;
import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import app.maze.InfoPanel;
import app.maze.LevelPanel;
import app.maze.ScorePanel;
import app.maze.TogglePanel;
import app.ui.levelselect.LevelSelectScene;
import backdrop.SpriteEffect;
import carousel.Carousel;
import carousel.UpdateManager;
import engine.GameEngine;
import app.screen.GameScene;
import framework.GameScreen;
import scene.BlendedSprite;
import sprite.TextureSprite;
import stage.EngineTextures;

/**
 * This class describes the main menu.
 */
public final class MainMenuScene extends GameScreen {

	/**
	 * Assigned by each constructor call; ResetToMenuRunnable uses it to reach the carousel.
	 */
	public static MainMenuScene instance = null;

	private Carousel appsCarousel;
	private TextureSprite mLogoSprite;
	private LevelPanel playButton;
	private LevelPanel levelsButton;
	private LevelPanel optionsButton;
	/**
	 * Package-visible so ToggleMusicRunnable can update it; frame 0 shows the setting on and frame
	 * 1 off.
	 */
	TogglePanel musicToggle;
	TogglePanel sfxToggle;
	private LevelPanel rateButton;
	private LevelPanel shareButton;
	private EngineTextures menuLayer;
	private TextureSprite hud;

	/**
	 * Read by DelayedLayer, which starts its asynchronous check once if it has not started.
	 */
	final UpdateManager marketHelper;
	/**
	 * Loaded in onLoadResources, built in buildScene and disposed in releaseScene, in step with
	 * this menu.
	 */
	final LevelScreen levelMap;
	final LevelSelectScene appsList;

	MenuScreen menuScreen;
	private ScorePanel titleLabel;

	public MainMenuScene(GameScene manager, Context context, GameEngine engine) {
		super(manager, context, engine);

		instance = this;

		this.levelMap = new LevelScreen(this, context, this.engine);
		this.appsList = new LevelSelectScene(this, context, this.engine);
		this.marketHelper = new UpdateManager(
				"com.valberia.jewelsmaze", 6, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first active screen that consumes the key ends handling; otherwise the base class
		// handles it.
		if (menuScreen != null && menuScreen.isActive()
				&& menuScreen.onKeyDown(keyCode, event)) {
			return true;
		}

		if (levelMap != null && levelMap.isActive()
				&& this.levelMap.onKeyDown(keyCode, event)) {
			return true;
		}

		if (appsList != null && appsList.isActive()
				&& this.appsList.onKeyDown(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Registers the layer and updates the music and sound toggles.
	 */
	@Override
	protected void onEnter() {
		// The toggles are synced with SoundManager on every entry, frame 0 for on and 1 for off.
		engine.registerLayer(menuLayer);

		musicToggle
				.select(SoundManager.INSTANCE.isMusicOn() ? 0 : 1);
		sfxToggle.select(SoundManager.INSTANCE.isSoundOn() ? 0
				: 1);
	}

	@Override
	protected void onExit() {

	}

	@Override
	protected void onLoadResources() {
		this.levelMap.load();
		this.appsList.load();
	}

	@Override
	protected void onReleaseResources() {
		this.levelMap.unload();
		this.appsList.unload();
	}

	@Override
	protected void buildScene() {
		// DelayedLayer starts the market check and the banner check on its eleventh update.
		menuLayer = new DelayedLayer(this, 1);

		// init the menu background
		mLogoSprite = new BlendedSprite(0, 0,
				TextureManager.INSTANCE.getRegion(1));
		// The background sprite is added as a layer effect rather than as a child.
		menuLayer.addEffect(new SpriteEffect(mLogoSprite));

		hud = new InfoPanel(this);

		// The info panel is attached and touchable only when an ad is ready, placed at the bottom
		// of the camera.
		if (AdManager.instance.isAdReady()) {
			hud.setPosition(0, camera.getHeight() - hud.getHeight());
			menuLayer.getLayer().attachChild(hud);

			menuLayer.registerTouchArea(hud);
		}

		 this.titleLabel = new ScorePanel(0, 0, TextureManager.INSTANCE.getRegion(2));
		 menuLayer.getLayer().attachChild(titleLabel);

		this.appsCarousel = new ExitButton(this, TextureManager.INSTANCE.getRegion(308));
		this.menuLayer.getLayer().attachChild(this.appsCarousel);
		this.menuLayer.registerTouchArea(this.appsCarousel);

		this.playButton = new LevelPanel(0, 0, TextureManager.INSTANCE.getRegion(101),
				1, new MenuPlayRunnable(this));
		menuLayer.getLayer().attachChild(playButton);
		menuLayer.registerTouchArea(playButton);

		this.levelsButton = new LevelPanel(0, 0,
				TextureManager.INSTANCE.getRegion(286), 3, new OpenHelpRunnable(
						this));
		this.menuLayer.getLayer().attachChild(this.levelsButton);
		this.menuLayer.registerTouchArea(this.levelsButton);

		this.musicToggle = new TogglePanel(0f, 0f,
				TextureManager.INSTANCE.getTiledRegion(303), 0, 3,
				new ToggleMusicRunnable(this));
		menuLayer.getLayer().attachChild(musicToggle);
		menuLayer.registerTouchArea(musicToggle);

		this.sfxToggle = new TogglePanel(0f, 0f,
				TextureManager.INSTANCE.getTiledRegion(326), 1, 2,
				new ToggleSoundRunnable(this));
		this.menuLayer.getLayer().attachChild(this.sfxToggle);
		this.menuLayer.registerTouchArea(this.sfxToggle);

		rateButton = new LevelPanel(0, 0, TextureManager.INSTANCE.getRegion(284),
				5, new RateAppRunnable(this));

		menuLayer.getLayer().attachChild(rateButton);
		menuLayer.registerTouchArea(rateButton);

		shareButton = new LevelPanel(0, 0,
				TextureManager.INSTANCE.getRegion(304), 5, new ShareAppRunnable(
						this));
		menuLayer.getLayer().attachChild(shareButton);
		menuLayer.registerTouchArea(shareButton);

		optionsButton = new LevelPanel(0, 0,
				TextureManager.INSTANCE.getRegion(285), 2, new OpenOptionsRunnable(
						this));
		menuLayer.getLayer().attachChild(optionsButton);
		menuLayer.registerTouchArea(optionsButton);

		// Height left for content, minus the info panel when an ad is ready; a camera 800 high
		// with a 100 high panel gives 700.
		float safeDrawingSpace = camera.getHeight()
				- (AdManager.instance.isAdReady() ? hud.getHeight() : 0f);
		float buttonPadding = playButton.getHeight() * 1f;
		float buttonSpace = playButton.getHeight() * 0.5f;

		// Centres the column vertically with room for the title, one padding, four button heights
		// and three gaps; with 700 space, a 120 title and 80 buttons this is (700 - 120 - 80 - 320
		// - 120) / 2 = 30, putting play at y 230, levels at 350 and options at 470.
		float contentMargin = (safeDrawingSpace - titleLabel.getHeight() - buttonPadding
				- playButton.getHeight() * 4 - buttonSpace * 3) * 0.5f;
		titleLabel.setPosition(
				(camera.getWidth() - titleLabel.getWidth()) * 0.5f, contentMargin);
		playButton.setPosition(
				(camera.getWidth() - playButton.getWidth()) * 0.5f, buttonPadding
						+ (titleLabel.getY() + titleLabel.getHeight()));
		levelsButton.setPosition(
				(camera.getWidth() - levelsButton.getWidth()) * 0.5f,
				playButton.getY() + playButton.getHeight() + buttonSpace);
		optionsButton.setPosition(
				(camera.getWidth() - optionsButton.getWidth()) * 0.5f,
				levelsButton.getY() + levelsButton.getHeight() + buttonSpace);

		// Bottom row gap is 15% of the toggle height and the row sits 1.5 toggle heights above the
		// content bottom; a 60 high toggle gives gap 9 and y 610 with 700 space.
		float offset = musicToggle.getHeight() * 0.15f;
		float buttonTop = safeDrawingSpace - musicToggle.getHeight() * 1.5f;
		// Row width counts the rate button, three gaps and three share-button widths, so the
		// toggles are sized like the share button; with 60 wide items it is 267, and a 480 wide
		// camera starts the row at 106.5.
		float totalToggleWidth = rateButton.getWidth() + offset * 3
				+ shareButton.getWidth() * 3;

		contentMargin = (camera.getWidth() - totalToggleWidth) * 0.5f;
		rateButton.setPosition(contentMargin, buttonTop);
		shareButton.setPosition(contentMargin + rateButton.getWidth() + offset,
				buttonTop);
		// Each control is placed right after the previous one plus the gap, so with the numbers
		// above share starts at 175.5, music at 244.5 and sound at 313.5.
		musicToggle.setPosition(shareButton.getX() + shareButton.getWidth()
				+ offset, buttonTop);
		sfxToggle.setPosition(
				musicToggle.getX() + musicToggle.getWidth() + offset, buttonTop);

		// The child screens and the menu overlay are built last, after the menu layout.
		levelMap.build();
		levelMap.createLevelBoard();

		appsList.build();

		menuScreen = new MenuScreen(this, camera);

		menuScreen.rebuild();
	}

	@Override
	protected void releaseScene() {
		// The child screens are disposed along with this menu's scene.
		levelMap.dispose();
		appsList.dispose();
		menuLayer = null;
	}

	@Override
	public EngineTextures getScene() {
		return menuLayer;
	}

	/**
	 * Used by ResetToMenuRunnable to reload the carousel items.
	 */
	public Carousel getAppsCarousel() {
		return appsCarousel;
	}

	public GameScene getAppsList() {
		return appsList;
	}
}
