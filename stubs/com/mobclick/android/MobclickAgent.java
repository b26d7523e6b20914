// Stand-in for the analytics SDK (com.mobclick.android): sessions and events are written to the
// Android log under the tag "MobclickAgent" instead of being sent to the analytics service.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/** Turns on error reporting for the app; called once when the activity is created. */
	public static void onError(Context context) {
		Log.i(TAG, "error reporting " + context.getPackageName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "session resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session pause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "event " + event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, "event " + event + " " + label);
	}
}
