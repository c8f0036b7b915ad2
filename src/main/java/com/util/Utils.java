package com.util;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

	/**
	 * Writes one debug line to the log.
	 */
	public static void Log(String message) {
		// Every message goes out at debug level under the tag "Utils".
		android.util.Log.d("Utils", message);
	}
}
