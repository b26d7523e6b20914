// Stand-in for the 2D engine's font: a size and colour on a font texture; it measures text (no glyphs are made).
package label;

import texture.Texture;

public class Font {
	private final Texture texture;
	private final float size;
	private final int color;

	/** color is 0xAARRGGBB. */
	public Font(Texture texture, float size, int color) {
		this.texture = texture;
		this.size = size;
		this.color = color;
	}

	public Texture getTexture() {
		return texture;
	}

	public int getColor() {
		return color;
	}

	public int getLineHeight() {
		return (int) Math.ceil(size);
	}

	/** Each character is taken as half the font size wide. */
	public int getStringWidth(String text) {
		return (int) Math.ceil(text.length() * size / 2);
	}
}
