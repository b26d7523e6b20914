/*
 * First screen of the game. onLoadResources loads the logo texture that buildScene then centres on
 * a white layer, and buildScene posts SplashLoadRunnable, which loads shared assets and leads to
 * the main menu constructed here. showPoster adds a dim rectangle, a centred poster and a close
 * button over the logo. onReleaseResources frees the logo sprite's buffer, its region and its
 * texture, so it depends on buildScene having run.
 */
package app.game;

import android.content.Context;
import android.opengl.GLES20;
import android.view.KeyEvent;

import com.valberia.jewelsmaze.GameApp;

import app.jewels.support.TextureManager;
import app.maze.LevelPanel;
import texture.Texture;
import texture.TextureOptions;
import backdrop.Color;
import buffer.BufferObjectManager;
import carousel.PosterInfo;
import engine.GameEngine;
import app.screen.GameScene;
import framework.GameScreen;
import scene.BlendedSprite;
import shape.Rectangle;
import sprite.TextureSprite;
import stage.EngineTextures;
import texture.TextureRegion;
import region.TextureRegionFactory;
import tween.CountdownAction;

/**
 * This class describes the splash screen scene of the game.
 */
public final class SplashScene extends GameScreen {

	private TextureRegion logoImage;
	private Texture texture;

	EngineTextures layer;
	private TextureSprite logoSprite;

	MainMenuScene menuScene;

	/**
	 * Wraps the message in a UiMessageRunnable run through the UI thread, so callers on other
	 * threads can use it.
	 */
	public static void postToUi(final String message) {
		GameApp.instance.runOnUiThread(new UiMessageRunnable(message));
	}

	public SplashScene(GameScene manager, Context context, GameEngine engine) {
		super(null, context, engine);

		// The menu is created with this splash as its manager so that SplashLoadRunnable can later
		// load, build and show it.
		menuScene = new MainMenuScene(this,
				GameApp.instance, this.engine);
	}

	/**
	 * Dims the screen and shows the poster in its centre with a close button
	 * at its top right corner.
	 */
	static void showPoster(SplashScene scene, PosterInfo info) {
		int screenW = (int) scene.camera.getWidth();
		int screenH = (int) scene.camera.getHeight();
		// Full-screen rectangle coloured black at alpha 0.5 dims everything below the poster.
		Rectangle dimmer = new Rectangle(0, 0, screenW, screenH,
				TextureManager.INSTANCE.getSize(screenW, screenH));
		dimmer.setBlendFunction(
				GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		dimmer.setColor(0, 0, 0, 0.5f);
		scene.layer.getRoot().attachChild(dimmer);

		TextureSprite poster = new PosterSprite(scene, 0.0F, 0.0F,
				info.texture,
				TextureManager.INSTANCE.getSize(info.texture.getWidth(),
						info.texture.getHeight()), info);
		poster.setPosition(scene.camera.getWidth() - poster.getWidth(), 0.0F);
		// Centres the poster; a 480 by 800 camera and a 400 by 300 poster give 40, 250.
		poster.setPosition((scene.camera.getWidth() - poster.getWidth()) / 2.0F,
				(scene.camera.getHeight() - poster.getHeight()) / 2.0F);
		scene.layer.getLayer().attachChild(poster);
		poster.addAction(new CountdownAction(3,
				new DelayedShowCallback(scene, poster)));

		LevelPanel cancelButton = new LevelPanel(0.0F, 0.0F,
				TextureManager.INSTANCE.getRegion(1100), 2,
				new ReloadSceneTask(scene));
		// Aligns the close button with the poster's top right corner, so a poster at 40, 250 that
		// is 400 wide and a 50 wide button give 390, 250; pressing it runs ReloadSceneTask.
		cancelButton.setPosition(poster.getX() + poster.getWidth() - cancelButton.getWidth(),
				poster.getY());
		scene.layer.getLayer().attachChild(cancelButton);

		scene.layer.registerTouchArea(cancelButton);
		scene.layer.registerTouchArea(poster);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (menuScene != null && menuScene.isActive()
				&& menuScene.onKeyDown(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onEnter() {
		engine.registerLayer(layer);
	}

	@Override
	protected void onExit() {
	}

	/**
	 * Loads the logo texture.
	 */
	@Override
	protected void onLoadResources() {
		// The base path is set before loading so the logo file name resolves under pictures/.
		TextureRegionFactory.setBasePath("pictures/");

		// A 512 by 256 texture holds the logo region at 0, 0 and is then loaded by the engine's
		// texture manager.
		this.texture = new Texture(512, 256,
				TextureOptions.DEFAULT);
		this.logoImage = TextureRegionFactory.loadTexture(this.texture,
				context, "logo_ezjoy_network.tex", 0, 0);
		engine.getTextureManager().loadTextures(new Texture[] { texture });
	}

	/**
	 * Releases the resources loaded in {@link #onLoadResources()}.
	 */
	@Override
	protected void onReleaseResources() {
		// Needs logoSprite, which buildScene creates.
		BufferObjectManager.getInstance().unload(
				logoSprite.getBufferObject());
		logoImage.release();
		engine.getTextureManager().removeTexture(texture);
	}

	@Override
	protected void buildScene() {
		layer = new EngineTextures(1);
		// init the global background color
		layer.setBackgroundColor(new Color(1f, 1f, 1f));

		// init the logo sprite at center of the screen
		logoSprite = new BlendedSprite(0, 0, logoImage);

		logoSprite.setPosition((camera.getWidth() - logoSprite.getWidth()) / 2f,
				(camera.getHeight() - logoSprite.getHeight()) / 2f);

		layer.registerTouchArea(logoSprite);

		layer.getLayer().attachChild(logoSprite);

		// Asset loading is posted to run after buildScene returns rather than inside it.
		GameApp.instance.post(new SplashLoadRunnable(this));
	}

	@Override
	protected void releaseScene() {
		layer = null;
	}

	@Override
	public EngineTextures getScene() {
		return layer;
	}

}
