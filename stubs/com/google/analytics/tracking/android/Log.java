// Stand-in for the analytics service's log: hands each line on to android.util.Log.
package com.google.analytics.tracking.android;

public class Log {
	private static final String TAG = "Analytics";

	public static void v(String message) {
		android.util.Log.v(TAG, message);
	}

	public static void w(String message) {
		android.util.Log.w(TAG, message);
	}

	public static void e(Exception exception) {
		android.util.Log.e(TAG, exception.toString(), exception);
	}
}
