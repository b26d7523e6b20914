package app.anim;

import javax.microedition.khronos.opengles.GL10;

import android.view.KeyEvent;

import app.jewels.support.AdManager;
import app.jewels.support.TextureManager;
import camera.Camera;
import shape.Rectangle;
import stage.EngineTextures;
import stage.Scene;
import action.TintAction;
import app.maze.InfoPanel;
import sprite.TextureSprite;
import app.screen.GameScene;
import state.SavedState;

/**
 * Base popup screen. It owns its scene and dimmer; the host and camera are shared. open and close
 * swap the scene into the host's current scene and save or restore the camera.
 */
public abstract class Screen {

	// referenced components
	protected final GameScene host;

	protected final Camera view;

	// owned components
	protected final Scene scene;

	// pre-defined widgets
	private Rectangle dimmer;

	private TextureSprite pausePanel;

	public final float getTopMargin() {
		return this.topMargin;
	}

	public final float getHeight() {
		return this.view.getHeight();
	}

	public final float getWidth() {
		return this.view.getWidth();
	}

	public final EngineTextures getScene() {
		return this.scene;
	}

	protected EngineTextures savedScene;
	private SavedState savedState;

	/**
	 * 顶部阻塞边界, 以左上角为原点
	 */
	private float topMargin;

	/**
	 * 构造
	 * 
	 * @param host
	 *            所属场景
	 * @param camera
	 *            绑定虚拟视图
	 */
	public Screen(GameScene host, Camera camera) {
		// setup self parameters
		this.host = host;
		this.view = camera;

		// create new scene with camera; each update of it runs onUpdate (not while a modal scene
		// such as a poster popup is shown over it)
		this.scene = new Scene(camera) {
			@Override
			protected void onUpdate(float seconds) {
				super.onUpdate(seconds);
				Screen.this.onUpdate();
			}
		};

		// create dimmer
		int width = (int) this.view.getWidth();
		int height = (int) this.view.getHeight();
		// The dimmer covers the whole view. The int cast drops fractional view size.
		this.dimmer = new Rectangle(0, 0, width, height, TextureManager.INSTANCE.getSize(
				width, height));
		this.dimmer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// default dimmer: black & 50% transparency
		this.dimmer.setColor(0, 0, 0, 0.5f);

		// add to base layer
		this.scene.getRoot().attachChild(this.dimmer);

		// pause anchor
		this.pausePanel = new InfoPanel(host);
		// update top margin
        AdManager.instance.isAdReady();
		// With an ad ready, the margin is the view height minus the pause panel's scaled height,
		// otherwise the full height. For example, 800 - 100 = 700.
		topMargin = this.view.getHeight() - (AdManager.instance.isAdReady() ? this.pausePanel.getScaledHeight() : 0.0f);
	}

	protected abstract void buildUi();

	protected void onShow() {
		// trigger system state change
		this.host.onScreenOpened();
	}

	protected void onHide() {
		// trigger system state change
		this.host.onScreenClosed();
	}

	private boolean active = false;

	public final boolean isActive() {
		return active;
	}

	public void onUpdate() {
		// do nothing
	}

	/**
	 * 打开弹出页面
	 */
	public final void open() {
		final EngineTextures textures = this.host.getScene();

		// No-op when already open or when the host has no current scene, so a second open cannot
		// overwrite savedScene or savedState.
		if (!this.active && textures != null) {
			// show self scene with self camera and reset state
			this.scene.clearLayers();
			this.scene.setVisible(false);
			// The top scene is saved before showing this one, so close can return to it.
			this.savedScene = textures.getTopScene();
			textures.show(this.scene, false, true, true);
			// Camera state is saved before reset; close restores it only if one was saved.
			this.savedState = this.view.saveState();
			this.view.reset();

			// update dimmer state for show action
			this.dimmer.setAlpha(0.0f);
			// The dimmer fades from 0 to 0.5 alpha over 0.5 s each time the screen opens.
			this.dimmer.addAction(new TintAction(0.5f, 0.0f, 0.5f));

			this.active = true;

			// trigger show
			this.onShow();
		}
	}

	public final void close() {
		final EngineTextures textures = this.host.getScene();

		// No-op unless open. With no saved scene, close pops this scene instead.
		if (this.active && textures != null) {
			if (this.savedScene != null) {
				textures.show(this.savedScene, false, false, false);
			} else {
				// just dismiss self
				textures.popScene();
			}
			if (this.savedState != null) {
				this.view.restore(this.savedState);
			}
			this.active = false;

			// trigger hide
			this.onHide();
		}
	}

	public final void rebuild() {
		// rebuild scene
		this.buildUi();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
}
