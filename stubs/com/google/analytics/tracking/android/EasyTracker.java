// Stand-in for the analytics service's tracker: it logs starts and stops locally and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.v("activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.v("activityStop " + activity.getClass().getSimpleName());
	}
}
