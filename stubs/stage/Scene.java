// Stand-in for the 2D engine's popup scene: a two-layer scene tied to a camera, shown over another scene
// with EngineTextures.show(...). Its layers: getRoot() at the bottom, getOverlay()/getLayer() on top.
package stage;

import camera.Camera;
import layer.SceneLayer;

public class Scene extends EngineTextures {
	private final Camera camera;

	public Scene(Camera camera) {
		super(2);
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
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
