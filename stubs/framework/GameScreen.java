// Stand-in for the 2D engine's managed screen base: a screen with its own scene over the engine. load() loads its
// resources, unload() releases them, build() makes its scene, dispose() drops it; showScene() makes it the shown
// screen (the one shown before it exits), onEnter() then hands its scene to the engine; goBack() shows the parent
// again and calls its refresh().
package framework;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.view.KeyEvent;

import app.screen.GameScene;
import camera.Camera;
import engine.GameEngine;
import stage.EngineTextures;

public abstract class GameScreen implements GameScene {
	/** The screen each engine shows now. */
	private static final Map<GameEngine, WeakReference<GameScreen>> SHOWN =
			new WeakHashMap<GameEngine, WeakReference<GameScreen>>();

	public final Camera camera;
	public final GameEngine engine;
	public final Context context;
	protected GameScene parent;

	public GameScreen(GameScene parent, Context context, GameEngine engine) {
		this.parent = parent;
		this.context = context;
		this.engine = engine;
		this.camera = engine.getCamera();
	}

	// ----- hooks -----

	/** This screen is now shown; typically hands its scene to the engine. */
	protected abstract void onEnter();

	/** Another screen is now shown. */
	protected abstract void onExit();

	protected abstract void onLoadResources();

	protected abstract void onReleaseResources();

	protected abstract void buildScene();

	protected abstract void releaseScene();

	public abstract EngineTextures getScene();

	public void refresh() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onScreenOpened() {
	}

	public void onScreenClosed() {
	}

	// ----- public API -----

	public void showScene() {
		final WeakReference<GameScreen> last;
		synchronized (SHOWN) {
			last = SHOWN.put(engine, new WeakReference<GameScreen>(this));
		}
		final GameScreen previous = last != null ? last.get() : null;
		if (previous == this) {
			return;
		}
		if (previous != null) {
			previous.onExit();
		}
		onEnter();
	}

	/** The screen the engine shows now, or null before any is shown. */
	public static GameScreen getShown(GameEngine engine) {
		synchronized (SHOWN) {
			final WeakReference<GameScreen> shown = SHOWN.get(engine);
			return shown != null ? shown.get() : null;
		}
	}

	/**
	 * True while this screen is shown or a screen shown from it (its child, grandchild...): keys pass
	 * from the splash down such a chain of parents to the screen that shows.
	 */
	public boolean isActive() {
		GameScene screen = getShown(engine);
		while (screen != null) {
			if (screen == this) {
				return true;
			}
			screen = screen instanceof GameScreen ? ((GameScreen) screen).parent : null;
		}
		return false;
	}

	public void attach(GameScene parent) {
		this.parent = parent;
		showScene();
	}

	/** Shows the parent again and lets it refresh from what happened here. */
	public void goBack() {
		if (parent != null) {
			parent.showScene();
			parent.refresh();
		}
	}

	public GameScene getParent() {
		return parent;
	}

	public void load() {
		onLoadResources();
	}

	public void unload() {
		onReleaseResources();
	}

	public void build() {
		buildScene();
	}

	public void dispose() {
		releaseScene();
	}
}
