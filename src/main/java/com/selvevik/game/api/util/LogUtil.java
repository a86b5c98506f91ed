/*
 * Thin wrapper over android.util.Log at debug and error levels. String.valueOf turns a null
 * message into the text "null".
 */
package com.selvevik.game.api.util;

import android.util.Log;

/**
 * 聚合 SDK 的日志，未给标签时用 LHGameApi。
 */
public final class LogUtil {

	private static final String TAG = "LHGameApi";

	private LogUtil() {
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
