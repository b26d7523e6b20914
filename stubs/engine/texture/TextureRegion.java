// Stand-in for the 2D engine's tiled texture region: a region cut into columns x rows equal tiles (frames).
package engine.texture;

import texture.Texture;

public class TextureRegion extends texture.TextureRegion {
	private final int columns;
	private final int rows;

	public TextureRegion(Texture texture, int x, int y, int width, int height, int columns, int rows) {
		super(texture, x, y, width, height);
		this.columns = columns;
		this.rows = rows;
	}

	/** One tile's width. */
	public int getRegionWidth() {
		return getWidth() / columns;
	}

	/** One tile's height. */
	public int getRegionHeight() {
		return getHeight() / rows;
	}

	public int getTileCount() {
		return columns * rows;
	}
}
