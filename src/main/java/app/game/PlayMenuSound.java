/*
 * Carousel over one texture region whose item clicks play sound 21 through SoundManager. The
 * screen reference is only stored.
 */
package app.game;

import app.jewels.support.SoundManager;
import carousel.Carousel;
import texture.TextureRegion;

final class PlayMenuSound extends Carousel {
	final LevelScreen game;

	PlayMenuSound(LevelScreen game, TextureRegion region) {
		super(region);
		this.game = game;
	}

	@Override
	public final void onItemClick() {
		SoundManager.INSTANCE.playSound(21);
	}
}
