// Stand-in for the 2D engine's changeable text: an entity holding a line of text in a font, sized from the font's
// size and the text's length (no glyph rendering).
package label;

import javax.microedition.khronos.opengles.GL10;

import node.Node;

public class ScoreLabel extends Node {
	protected final Font font;
	private String text;
	private float width;
	private float height;

	public ScoreLabel(Font font, String text) {
		super(0, 0);
		this.font = font;
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		this.width = font.getStringWidth(text);
		this.height = font.getLineHeight();
	}

	public String getText() {
		return text;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	protected void onInitDraw(GL10 gl) {
		final int color = font.getColor();
		gl.glColor4f(red * ((color >> 16) & 0xff) / 255f, green * ((color >> 8) & 0xff) / 255f,
				blue * (color & 0xff) / 255f, alpha * ((color >>> 24) & 0xff) / 255f);
		gl.glBlendFunc(sourceBlend, destinationBlend);
		font.getTexture().bind(gl);
	}
}
