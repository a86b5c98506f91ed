/*
 * Static helpers: one reads a named manifest meta-data entry through the package manager, the
 * other drains a stream into a UTF-8 string.
 */
package com.selvevik.game.api.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IOUtil {

	private IOUtil() {
	}

	/**
	 * 读取应用 meta-data 的值（数字也转成字符串），没有时返回 null。
	 */
	public static String getMetaDataByName(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// An app with no meta-data has a null Bundle, so that case returns null instead of
			// throwing.
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("meta-data " + name + " : " + e.getMessage());
			return null;
		}
	}

	/**
	 * 按 UTF-8 读完并关闭流。
	 */
	public static String inputStreamString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Bytes are decoded only after the whole stream is read, so a multi-byte character
			// split across two reads stays whole.
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
