// Stand-in for the 2D engine's texture region: a rectangle of a texture, with its size in pixels.
package texture;

import javax.microedition.khronos.opengles.GL10;

public class TextureRegion {
	private Texture texture;
	private int textureX;
	private int textureY;
	private final int width;
	private final int height;

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.textureX = x;
		this.textureY = y;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Moves the region to (x, y) on its texture. */
	public void setTexturePosition(int x, int y) {
		this.textureX = x;
		this.textureY = y;
	}

	public void bind(GL10 gl) {
		texture.bind(gl);
	}

	/** Lets go of the texture; the region is not drawn after this. */
	public void release() {
		texture = null;
	}
}
