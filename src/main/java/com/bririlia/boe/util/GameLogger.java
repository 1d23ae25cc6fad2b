package com.bririlia.boe.util;

import android.util.Log;

/**
 * Game log on android.util.Log under one tag. Debug and verbose lines are written only while the
 * app is debuggable (set by GameActivity.onCreate).
 */
public class GameLogger {
	private static final String TAG = "BOE";

	/**
	 * Volatile, so a change made in onCreate is seen by logging on other threads.
	 */
	private static volatile boolean debuggable = false;

	public static void setDebuggable(boolean value) {
		debuggable = value;
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void debug(String message) {
		if (debuggable) {
			Log.d(TAG, message);
		}
	}

	public static void verbose(String message) {
		if (debuggable) {
			Log.v(TAG, message);
		}
	}

	public static void logException(Throwable e) {
		// The message is the exception's toString, or "null" for a null argument; Log.e appends
		// the stack trace.
		Log.e(TAG, String.valueOf(e), e);
	}
}
