// Stand-in for the 2D engine's texture (atlas): a GL texture of fixed size that regions are cut from; the
// engine's TextureManager gives it a GL name while it is loaded (no pixels are uploaded).
package texture;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
	protected final int width;
	protected final int height;
	private final TextureOptions options;
	/** GL name while loaded by the TextureManager, 0 otherwise. */
	int id;

	public Texture(int width, int height, TextureOptions options) {
		this.width = width;
		this.height = height;
		this.options = options;
	}

	public void bind(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, options.minFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, options.magFilter);
	}
}
