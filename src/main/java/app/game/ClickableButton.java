/*
 * A blended sprite that claims every touch by returning true without acting on it. The screen
 * reference is only stored.
 */
package app.game;

import input.TouchEvent;
import scene.BlendedSprite;
import texture.TextureRegion;

final class ClickableButton extends BlendedSprite {
	final LevelScreen game;

	ClickableButton(LevelScreen game, float x, float y, TextureRegion region) {
		super(x, y, region);
		this.game = game;
	}

	@Override
	public final boolean onTouch(TouchEvent touchEvent, float x, float y) {
		return true;
	}
}
