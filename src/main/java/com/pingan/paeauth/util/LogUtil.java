/*
 * Sends the liveness engine's info and error lines to the Android log under one tag, but only
 * while logging is enabled.
 */
package com.pingan.paeauth.util;

import android.util.Log;

/**
 * Logs of the liveness engine, off unless enabled.
 */
public class LogUtil {
	private static final String TAG = "PaLiveDetector";
	/**
	 * Off by default; while off, both i and e drop every message.
	 */
	private static boolean logEnable = false;

	public static void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public static void i(String msg) {
		if (logEnable) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (logEnable) {
			Log.e(TAG, msg);
		}
	}
}
