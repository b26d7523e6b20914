// Stand-in for the 2D engine's popup scene: a two-layer scene shown over another scene
// with EngineTextures.show(...). Its layers: getRoot() at the bottom, getOverlay()/getLayer() on top.
package stage;

import camera.Camera;
import layer.SceneLayer;

public class Scene extends EngineTextures {
	/** camera: the popup's camera; not kept, as the engine draws every scene with its own camera. */
	public Scene(Camera camera) {
		super(2);
	}

	/** The top layer. */
	public SceneLayer getOverlay() {
		return getLayer();
	}

	/** Drops any scene shown over this one, so the popup opens on its own content. */
	public void clearLayers() {
		popScene();
	}
}
