package app.jewels.support;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import engine.geometry.Size;
import resource.ResourceStreams;
import texture.Texture;
import texture.TextureOptions;
import texture.TextureRegion;

/**
 * The game's pictures by texture id. Each picture in the folder is named by its id, "250.png", or by
 * its id and the tiles it is cut into, "250_4x1.png" (4 columns, 1 row); each gets a texture of its
 * own.
 */
public final class TextureManager {
	public static final TextureManager INSTANCE = new TextureManager();

	private final List<Texture> textures = new ArrayList<Texture>();
	private final SparseArray<TextureRegion> regions = new SparseArray<TextureRegion>();
	private final SparseArray<engine.texture.TextureRegion> tiledRegions = new SparseArray<engine.texture.TextureRegion>();
	private texture.TextureManager engineTextures;

	public void init(Context context, texture.TextureManager textureManager, String dir) {
		engineTextures = textureManager;
		try {
			for (String file : context.getAssets().list(dir.substring(0, dir.length() - 1))) {
				if (!file.endsWith(".png")) {
					continue;
				}
				String[] name = file.substring(0, file.length() - 4).split("[_x]");
				int id = Integer.parseInt(name[0]);
				int columns = name.length == 3 ? Integer.parseInt(name[1]) : 1;
				int rows = name.length == 3 ? Integer.parseInt(name[2]) : 1;

				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				InputStream in = ResourceStreams.open(context, dir + file);
				try {
					BitmapFactory.decodeStream(in, null, bounds);
				} finally {
					in.close();
				}

				Texture texture = new Texture(bounds.outWidth, bounds.outHeight, TextureOptions.DEFAULT);
				load(texture);
				engine.texture.TextureRegion tiled = new engine.texture.TextureRegion(texture, 0, 0,
						bounds.outWidth, bounds.outHeight, columns, rows);
				tiledRegions.put(id, tiled);
				// a picture of several tiles stands as its first tile where one plain region is asked for
				regions.put(id, columns * rows == 1 ? tiled : new TextureRegion(texture, 0, 0,
						tiled.getRegionWidth(), tiled.getRegionHeight()));
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load the pictures in " + dir, e);
		}
	}

	/**
	 * Loads a texture into the engine; unloadAll() unloads it again.
	 */
	void load(Texture texture) {
		engineTextures.loadTextures(texture);
		textures.add(texture);
	}

	public void unloadAll(texture.TextureManager textureManager) {
		for (Texture texture : textures) {
			textureManager.removeTexture(texture);
		}
		textures.clear();
		regions.clear();
		tiledRegions.clear();
	}

	/**
	 * The picture's region, or null when no picture has the id.
	 */
	public TextureRegion getRegion(int id) {
		return regions.get(id);
	}

	/**
	 * The picture's region cut into its tiles.
	 */
	public engine.texture.TextureRegion getTiledRegion(int id) {
		return tiledRegions.get(id);
	}

	/**
	 * The quad that a sprite of width x height pixels is drawn with.
	 */
	public Size getSize(float width, float height) {
		return new Size(width, height);
	}
}
