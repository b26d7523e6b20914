// Stand-in for the 2D engine's texture builder: places regions on a texture in rows, with spacing between them.
package builder;

import java.util.List;

import texture.TextureRegion;

public class TextureBuilder {
	private final int spacing;

	public TextureBuilder(int spacing) {
		this.spacing = spacing;
	}

	/** Left to right, then the next row below the tallest of the row; throws when a region does not fit. */
	public void pack(int textureWidth, int textureHeight, List<TextureRegion> regions) throws Exception {
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (TextureRegion region : regions) {
			if (x > 0 && x + region.getWidth() > textureWidth) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (x + region.getWidth() > textureWidth || y + region.getHeight() > textureHeight) {
				throw new Exception("No room for a " + region.getWidth() + "x" + region.getHeight()
						+ " region on a " + textureWidth + "x" + textureHeight + " texture.");
			}
			region.setTexturePosition(x, y);
			x += region.getWidth() + spacing;
			rowHeight = Math.max(rowHeight, region.getHeight());
		}
	}
}
