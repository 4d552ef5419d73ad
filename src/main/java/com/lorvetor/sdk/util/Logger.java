package com.lorvetor.sdk.util;

import android.util.Log;

/**
 * Debug log of the SDK, off until PluginsManager finds is_debug "1".
 */
public class Logger {

	private static boolean debug = false;

	public static void setDebug(boolean debug) {
		Logger.debug = debug;
	}

	public static void log(String msg) {
		if (debug) {
			Log.d("xwsdk", "" + msg);
		}
	}
}
