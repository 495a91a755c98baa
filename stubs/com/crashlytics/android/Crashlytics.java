/*
 * logException writes a warning with the throwable's stack trace, and setString writes key=value
 * at info level, both under the tag Crashlytics.
 */
package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporter (Fabric), which can't be had here: what the app
 * reports is written to the Android log instead of being sent anywhere.
 */
public final class Crashlytics {

	private static final String TAG = "Crashlytics";

	private Crashlytics() {
	}

	public static void logException(Throwable throwable) {
		Log.w(TAG, throwable);
	}

	public static void setString(String key, String value) {
		Log.i(TAG, key + "=" + value);
	}
}
