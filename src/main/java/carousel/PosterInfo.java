/*
 * Holds the one featured poster: the app it advertises, its image file name, bitmap and texture
 * region, the link to open, and a status code. load() restores the app fields from private
 * preferences, reads the image from the cache directory while the cached copy is still fresh, and
 * uploads it to the engine as a 1024x1024 texture atlas. A cached file that cannot be read or
 * decoded is deleted so it is not used again. The load thread can later overwrite these fields
 * with a newly chosen poster.
 */
package carousel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.content.SharedPreferences;

import builder.TextureBuilder;
import logging.Logger;
import texture.TextureRegion;
import region.TextureRegionFactory;
import source.BitmapTextureSource;
import texture.BuildableTexture;
import texture.Texture;

import com.valberia.appext.activity.BaseGameApp;

public final class PosterInfo {

	public int appId;
	public String packageName;
	public String fileName;
	public Bitmap bitmap;
	public TextureRegion texture;
	public String url;
	public int status;

	public PosterInfo() {
		appId = -1;
		packageName = null;
		fileName = null;
		bitmap = null;
		texture = null;
		url = null;
		status = 2;
	}

	public final void load() {
		// Status 0 keeps uploadTextures, which builds the poster texture only for status 1 or 2,
		// from building it a second time, unless the load thread sets a new status.
		status = 0;
		SharedPreferences preference = BaseGameApp.instance.getSharedPreferences("ezjoy.poster.preference",
		        Context.MODE_PRIVATE);
		appId = preference.getInt("appid", -1);
		packageName = preference.getString("packageName", null);
		fileName = preference.getString("fileName", null);
		url = preference.getString("url", null);
		// Missing or expired cache leaves bitmap null, so no texture is built.
		if (fileName != null && PosterManager.isCacheValid(fileName)) {
			byte icon[] = PosterManager.readCache(fileName);
			if (icon != null)
				bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
			if (icon == null || bitmap == null)
				PosterManager.deleteCache(fileName);
		}
		if (bitmap != null) {
			BuildableTexture posterAtlas = new BuildableTexture(1024, 1024);
			texture = TextureRegionFactory.createFromSource(posterAtlas, new BitmapTextureSource(bitmap));
			try {
				// Build and upload failures are only logged; load() still returns normally with
				// texture already assigned.
				posterAtlas.build(new TextureBuilder(0));
				BaseGameApp.instance.getEngine().getTextureManager().loadTextures(new Texture[] {
						posterAtlas
				});
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
}
