// Stand-in for the 2D engine's scene: N layers drawn bottom (0) to top, scene-wide touch areas, a touch
// listener, a background, and an optional child scene shown over it (popups).
package stage;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import backdrop.Color;
import backdrop.SpriteEffect;
import camera.Camera;
import input.TouchEvent;
import input.TouchListener;
import layer.SceneLayer;
import node.Node;
import touch.Touchable;

public class EngineTextures extends Node {
	private final SceneLayer[] layers;
	private final List<Touchable> touchAreas = new ArrayList<Touchable>();
	private final List<SpriteEffect> effects = new ArrayList<SpriteEffect>();
	private TouchListener touchListener;
	private Color backgroundColor;
	private EngineTextures childScene;
	private boolean childModalDraw;
	private boolean childModalUpdate;
	private boolean childModalTouch;

	public EngineTextures(int layerCount) {
		super(0, 0);
		layers = new SceneLayer[layerCount];
		for (int i = 0; i < layerCount; i++) {
			layers[i] = new SceneLayer();
		}
	}

	// ----- layers -----

	public SceneLayer getLayer(int index) {
		return layers[index];
	}

	/** The bottom layer. */
	public SceneLayer getRoot() {
		return layers[0];
	}

	/** The top layer. */
	public SceneLayer getLayer() {
		return layers[layers.length - 1];
	}

	// ----- background -----

	public void setBackgroundColor(Color color) {
		this.backgroundColor = color;
	}

	/** Adds a sprite drawn behind the layers. */
	public void addEffect(SpriteEffect effect) {
		effects.add(effect);
	}

	// ----- child scene -----

	/** The scene shown over this one, or null. */
	public EngineTextures getTopScene() {
		return childScene;
	}

	/**
	 * Shows a scene over this one. modalDraw: this scene is not drawn under it; modalUpdate: this scene
	 * is not updated meanwhile; modalTouch: touches the child does not take are not passed to this scene.
	 */
	public void show(EngineTextures scene, boolean modalDraw, boolean modalUpdate, boolean modalTouch) {
		this.childScene = scene;
		this.childModalDraw = modalDraw;
		this.childModalUpdate = modalUpdate;
		this.childModalTouch = modalTouch;
	}

	/** Removes the scene shown over this one. */
	public void popScene() {
		this.childScene = null;
	}

	// ----- touch -----

	/** Registering an area a second time does nothing. */
	public void registerTouchArea(Touchable area) {
		if (!touchAreas.contains(area)) {
			touchAreas.add(area);
		}
	}

	public void unregisterTouchArea(Touchable area) {
		touchAreas.remove(area);
	}

	public void setTouchListener(TouchListener listener) {
		this.touchListener = listener;
	}

	/**
	 * A touch in scene coordinates: the child scene first; then the touch areas, top-most first (the
	 * scene's own, then each layer's from the top layer down; the last registered first), each hit-tested
	 * with contains() and given the touch in its own coordinates until one takes it; then the listener.
	 */
	public boolean handleTouch(TouchEvent event) {
		if (childScene != null) {
			if (childScene.handleTouch(event) || childModalTouch) {
				return true;
			}
		}
		final List<Touchable> areas = new ArrayList<Touchable>(touchAreas);
		java.util.Collections.reverse(areas);
		for (int i = layers.length - 1; i >= 0; i--) {
			areas.addAll(layers[i].getTouchAreas());
		}
		final float x = event.getX();
		final float y = event.getY();
		for (Touchable area : areas) {
			if (area.contains(x, y)) {
				final float[] local = area instanceof Node ? ((Node) area).toLocal(x, y) : null;
				final boolean handled = local != null ? area.onTouch(event, local[0], local[1])
						: area.onTouch(event, x, y);
				if (handled) {
					return true;
				}
			}
		}
		return touchListener != null && touchListener.onTouch(this, event);
	}

	// ----- update and draw -----

	@Override
	public void update(float seconds) {
		if (childScene == null || !childModalUpdate) {
			super.update(seconds);
		}
		if (childScene != null) {
			childScene.update(seconds);
		}
	}

	/** Updates the background sprites and the layers. */
	@Override
	protected void onUpdate(float seconds) {
		for (SpriteEffect effect : effects) {
			effect.update(seconds);
		}
		for (SceneLayer layer : layers) {
			layer.update(seconds);
		}
	}

	/** A scene always draws its layers; setVisible(false) hides its background, so what is below shows through. */
	@Override
	public void draw(GL10 gl, Camera camera) {
		if (childScene == null || !childModalDraw) {
			drawSelf(gl, camera);
		}
		if (childScene != null) {
			childScene.draw(gl, camera);
		}
	}

	@Override
	protected void drawSelf(GL10 gl, Camera camera) {
		if (visible) {
			if (backgroundColor != null) {
				backgroundColor.draw(gl);
			}
			for (SpriteEffect effect : effects) {
				effect.draw(gl, camera);
			}
		}
		for (SceneLayer layer : layers) {
			layer.draw(gl, camera);
		}
	}
}
