/*
 * Holder pairing an app's info with its texture region and sprite; all three start null.
 */
package carousel;

import texture.TextureRegion;
import sprite.TextureSprite;

public final class PosterEntry {

	public PosterEntry() {
		info = null;
		texture = null;
		sprite = null;
	}

	public AppInfo info;
	public TextureRegion texture;
	public TextureSprite sprite;
}
