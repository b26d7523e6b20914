// Stand-in for the 2D engine's stream helper: closes a stream quietly.
package util;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
	private StreamUtils() {
	}

	/** Closes the stream; null is allowed, a failure to close is ignored. */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
