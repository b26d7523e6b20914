package tween;

import java.io.InputStream;

/**
 * Every asset stream passes through here. The assets are plain files, so the stream is handed on
 * unchanged.
 */
public final class AssetStreamWrapper {
	private AssetStreamWrapper() {
	}

	public static InputStream wrap(InputStream in) {
		return in;
	}
}
