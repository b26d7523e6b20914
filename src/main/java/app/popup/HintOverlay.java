package app.popup;

import app.anim.LevelCompleteScreen;
import app.jewels.support.TextureManager;
import input.TouchEvent;
import scene.BlendedSprite;
import sprite.TextureSprite;
import stage.EngineTextures;

/**
 * The game's hint picture (the help image) over the level-complete screen, in a scene shown over
 * the screen's scene; a tap hides it. While it shows, the screen's scene takes no touches and no
 * updates; the screen registers its buttons again when it updates.
 */
public final class HintOverlay {

	final LevelCompleteScreen owner;

	private final EngineTextures scene = new EngineTextures(1);

	private boolean showing = false;
	private boolean shown = false;

	public HintOverlay(LevelCompleteScreen owner) {
		this.owner = owner;
	}

	public void init() {
		TextureSprite hint = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(319)) {
			@Override
			public boolean onTouch(TouchEvent event, float x, float y) {
				if (event.getAction() == 0) {
					hide();
				}
				return true;
			}
		};
		hint.setPosition((owner.getWidth() - hint.getScaledWidth()) / 2f,
				(owner.getTopMargin() - hint.getScaledHeight()) / 2f);
		scene.getLayer().attachChild(hint);
		scene.registerTouchArea(hint);
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Whether the hint has been shown since the game started.
	 */
	public boolean hasShown() {
		return shown;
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
