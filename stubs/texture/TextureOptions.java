// Stand-in for the 2D engine's texture options: the filtering a texture is drawn with.
package texture;

import javax.microedition.khronos.opengles.GL10;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions(GL10.GL_NEAREST, GL10.GL_NEAREST);
	public static final TextureOptions LINEAR = new TextureOptions(GL10.GL_LINEAR, GL10.GL_LINEAR);

	final int minFilter;
	final int magFilter;

	private TextureOptions(int minFilter, int magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}
}
