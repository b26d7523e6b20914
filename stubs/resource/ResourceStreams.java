// Stand-in for the 2D engine's resource streams: every asset stream the engine reads goes through the filter set here.
package resource;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

import stream.InputStreamFilter;

public final class ResourceStreams {
	private static volatile InputStreamFilter filter;

	private ResourceStreams() {
	}

	public static void setFilter(InputStreamFilter newFilter) {
		filter = newFilter;
	}

	/** The stream as the filter hands it on (unchanged without a filter). */
	private static InputStream open(InputStream in) {
		final InputStreamFilter current = filter;
		return current != null ? current.filter(in) : in;
	}

	/** Opens an asset and passes it through the filter. */
	public static InputStream open(Context context, String assetPath) throws IOException {
		return open(context.getAssets().open(assetPath));
	}
}
