// Stand-in for the 2D engine's logger: messages and errors to the Android log, filtered by a level.
package logging;

import android.util.Log;

import debug.LogLevel;

public final class Logger {
	private static final String TAG = "Engine";
	private static volatile LogLevel level = LogLevel.DEBUG;

	private Logger() {
	}

	public static void setLevel(LogLevel newLevel) {
		level = newLevel;
	}

	public static void log(String message) {
		if (level == LogLevel.DEBUG) {
			Log.d(TAG, message);
		}
	}

	public static void error(Throwable error) {
		if (level != LogLevel.NONE) {
			Log.e(TAG, String.valueOf(error.getMessage()), error);
		}
	}
}
