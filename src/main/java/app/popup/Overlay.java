package app.popup;

import app.anim.Screen;
import stage.EngineTextures;

/**
 * A scene shown over a screen's scene. While it shows, the screen's scene takes no touches and no
 * updates; the screen registers its buttons again when it updates.
 */
public abstract class Overlay {

	final Screen owner;

	final EngineTextures scene;

	private boolean showing = false;
	/** It has been shown at least once. */
	boolean shown = false;

	Overlay(Screen owner, int layers) {
		this.owner = owner;
		scene = new EngineTextures(layers);
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		owner.getScene().show(scene, false, true, true);
		showing = true;
		shown = true;
	}

	public void hide() {
		if (showing) {
			owner.getScene().popScene();
			showing = false;
		}
	}
}
