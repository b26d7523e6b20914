/*
 * Singleton that owns the carousel's poster data and its image cache. loadAsync starts a
 * PosterLoadThread that fills the posters list and the featured PosterInfo and then sets loaded.
 * uploadTextures then packs all icons into one 512x512 atlas, all banners into a 1024x1024 atlas,
 * and the featured poster into its own atlas. Images come through loadBitmap, which serves a fresh
 * cached copy from the app cache directory or else downloads, decodes and caches it under the
 * URL's last path segment.
 */
package carousel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import builder.TextureBuilder;
import logging.Logger;
import region.TextureRegionFactory;
import source.BitmapTextureSource;
import texture.BuildableTexture;
import texture.Texture;
import texture.TextureManager;
import texture.TextureOptions;

import com.valberia.appext.activity.BaseGameApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class PosterManager {

	public static final PosterManager INSTANCE = new PosterManager();
	/**
	 * Used by the load thread to pick the featured poster.
	 */
	static Random random = new Random();
	/**
	 * Set true by the load thread after a full pass; a later load uses it to clear the old list
	 * first.
	 */
	boolean loaded;
	/**
	 * Holds PosterItem objects in the app list's order, capped at 64 by the load thread.
	 */
	List posters;
	PosterInfo info;

	private PosterManager() {
		loaded = false;
		posters = new ArrayList();
		info = new PosterInfo();
	}

	/**
	 * Assigns every poster's icon region, and its banner region when there is a banner, then
	 * builds and uploads both atlases. Each icon bitmap must be non-null, which the load thread
	 * ensures by skipping items without one. Returns false as soon as a build or upload throws,
	 * leaving the regions already assigned.
	 */
	final boolean uploadTextures() {
		TextureManager textureManager = BaseGameApp.instance.getEngine().getTextureManager();
		BuildableTexture iconAtlas = new BuildableTexture(512, 512, TextureOptions.LINEAR);
		BuildableTexture bannerAtlas = new BuildableTexture(1024, 1024, TextureOptions.LINEAR);
		for (int i = 0; i < posters.size(); i++) {
			PosterItem poster = (PosterItem)posters.get(i);
			poster.iconTexture = TextureRegionFactory.createFromSource(iconAtlas, new BitmapTextureSource(poster.iconBitmap));
			if (poster.bannerBitmap != null)
				poster.bannerTexture = TextureRegionFactory.createFromSource(bannerAtlas, new BitmapTextureSource(poster.bannerBitmap));
		}

		try {
			iconAtlas.build(new TextureBuilder(0));
			bannerAtlas.build(new TextureBuilder(0));
			textureManager.loadTextures(iconAtlas, bannerAtlas);
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
		// The featured poster gets its own atlas only for status 1 or 2 with a bitmap; for other
		// statuses info keeps whatever texture it already holds.
		if((info.status == 1 || info.status == 2) && info.bitmap != null) {
			BuildableTexture posterAtlas = new BuildableTexture(1024, 1024);
			info.texture = TextureRegionFactory.createFromSource(posterAtlas, new BitmapTextureSource(info.bitmap));
			try {
				posterAtlas.build(new TextureBuilder(0));
				textureManager.loadTextures(new Texture[] {
						posterAtlas
				});
			} catch (Exception e) {
				Logger.error(e);
				return false;
			}
		}
		return true;
	}

	static String getFileName(String url) {
		// Text after the last slash: "a/b/icon.png" gives "icon.png". With no slash, lastIndexOf
		// is -1 and the whole string is returned. Two URLs ending in the same name share one cache
		// file.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	static boolean isCacheValid(String cacheFile) {
		boolean valid = false;
		File file = new File(BaseGameApp.instance.getCacheDir(), cacheFile);
		if (file.exists()) {
			// cached files expire after 20 days
			final long interval = 1728000000L;
			// A file last modified 21 days ago is past the limit, so it is deleted and reported
			// invalid; one from 19 days ago is valid.
			if (System.currentTimeMillis() - file.lastModified() > interval)
				file.delete();
			else
				valid = true;
		}
		return valid;
	}

	static void deleteCache(String cacheFile) {
		new File(BaseGameApp.instance.getCacheDir(), cacheFile).delete();
	}

	/**
	 * Returns null when the file cannot be opened or read; a read that fails midway also yields
	 * null, not partial bytes.
	 */
	static byte[] readCache(String cacheFile) {
		byte[] result = null;
		File file = new File(BaseGameApp.instance.getCacheDir(), cacheFile);
		ByteArrayOutputStream out = new ByteArrayOutputStream(10240);
		byte[] temp = new byte[1024];
		InputStream inStream = null;
		try {
			inStream = new BufferedInputStream(new FileInputStream(file));
			int size = 0;
			while ((size = inStream.read(temp)) != -1) { 
				if (size > 0) {    
					out.write(temp, 0, size);
				}
			}
			result = out.toByteArray();
		} catch (IOException e) { }
		finally {
			if (inStream != null) {
				try{ inStream.close();} catch (IOException e) {}      
			}
		}	
		return result;
	}

	/**
	 * Reads the whole response body into memory. Returns null on any I/O error, including a
	 * malformed URL, because MalformedURLException is an IOException.
	 */
	static byte[] download(String strUrl) {
		byte[] result = null;
		byte[] temp = new byte[1024];
		BufferedInputStream bis = null;
		try {
			URL url = new URL(strUrl);
			URLConnection conn = url.openConnection();
			bis = new BufferedInputStream(conn.getInputStream());
			ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
			int size = 0;
			while ((size = bis.read(temp)) != -1) {
				if (size > 0) { 
					out.write(temp, 0, size);
				}
			}
			result = out.toByteArray();
		} catch (IOException e) { }
		finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) { 			
				}		
			}
		}
		return result;
	}

	/**
	 * Tries the cache first and falls back to the network. The result is null only when neither
	 * source gives decodable bytes.
	 */
	static Bitmap loadBitmap(String url) {	
		String file = getFileName(url);
		Bitmap bitmap = null;
		if (isCacheValid(file)) {
			byte icon[] = readCache(file);
			if (icon != null)
				bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
			// A cached file that is unreadable or not an image is deleted, and the download path
			// below runs instead.
			if (icon == null || bitmap == null) {
				deleteCache(file);
				bitmap = null;
			}
		}
		if (bitmap == null) {
			byte binary[] = download(url);
			if (binary != null)
				bitmap = BitmapFactory.decodeByteArray(binary, 0, binary.length);  
			// Only bytes that decoded are written to the cache, so a broken download never reaches
			// it.
			if (bitmap != null) {
				FileOutputStream fos = null;
				File f = new File(BaseGameApp.instance.getCacheDir(), file);
				try {
					fos = new FileOutputStream(f);
					fos.write(binary, 0, binary.length);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					if(fos != null){
						try {
							fos.close();
						} catch (IOException ee) {
						}
					}
					// A failed write removes the partial file so isCacheValid cannot accept it;
					// the decoded bitmap is still returned.
					f.delete();
				}
			}
		}
		return bitmap;
	}

	public final void loadAsync(Runnable onComplete) {
		// Each call starts a new thread, and the callback is posted only if that load keeps at
		// least one poster.
		new PosterLoadThread(this, onComplete).start();
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final List getPosters() {
		// Returns the live list that the load thread fills, not a copy.
		return posters;
	}

	public final PosterInfo getInfo() {
		return info;
	}

}
