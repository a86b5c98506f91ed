/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package cn.garrobex.net.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	private static final String TAG = "TSIDataSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
