// Stand-in for the 2D engine's bitmap texture source: an image already in memory, to be placed on a texture.
package source;

import android.graphics.Bitmap;

public class BitmapTextureSource {
	private final Bitmap bitmap;

	public BitmapTextureSource(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
