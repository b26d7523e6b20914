// Stand-in for the 2D engine's texture region factory: cuts regions for images, from memory or from the assets.
package region;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import resource.ResourceStreams;
import source.BitmapTextureSource;
import texture.BuildableTexture;
import texture.Texture;
import texture.TextureRegion;

public final class TextureRegionFactory {
	private static String basePath = "";

	private TextureRegionFactory() {
	}

	/** Folder in the assets that asset names are taken from, e.g. "pictures/". */
	public static void setBasePath(String path) {
		basePath = path;
	}

	/** A region the size of the image, placed when the texture is built. */
	public static TextureRegion createFromSource(BuildableTexture texture, BitmapTextureSource source) {
		final TextureRegion region = new TextureRegion(texture, 0, 0, source.getWidth(), source.getHeight());
		texture.addRegion(region);
		return region;
	}

	/** A region at (x, y) of the texture, the size of the asset image. */
	public static TextureRegion loadTexture(Texture texture, Context context, String assetName, int x, int y) {
		final BitmapFactory.Options bounds = readBounds(context, assetName);
		return new TextureRegion(texture, x, y, bounds.outWidth, bounds.outHeight);
	}

	private static BitmapFactory.Options readBounds(Context context, String assetName) {
		final BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try {
			final InputStream in = ResourceStreams.open(context, basePath + assetName);
			try {
				BitmapFactory.decodeStream(in, null, bounds);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + basePath + assetName, e);
		}
		return bounds;
	}
}
