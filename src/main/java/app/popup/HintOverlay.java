package app.popup;

import app.anim.LevelCompleteScreen;
import app.jewels.support.TextureManager;
import input.TouchEvent;
import scene.BlendedSprite;
import sprite.TextureSprite;

/**
 * The game's hint picture (the help image) over the level-complete screen; a tap hides it.
 */
public final class HintOverlay extends Overlay {

	public HintOverlay(LevelCompleteScreen owner) {
		super(owner, 1);
	}

	public void init() {
		TextureSprite hint = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(319)) {
			@Override
			public boolean onTouch(TouchEvent event, float x, float y) {
				if (event.getAction() == TouchEvent.ACTION_DOWN) {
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

	/**
	 * Whether the hint has been shown since the game started.
	 */
	public boolean hasShown() {
		return shown;
	}
}
