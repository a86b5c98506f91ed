package com.galrara.sdk.game.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 读取AndroidManifest中的meta-data.
 */
public class MetaUtil {

	/**
	 * 微信appid: the application's meta-data WX_APPID, or null when it is missing or empty.
	 */
	public static String getWXAppid(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = meta == null ? null : meta.get("WX_APPID");
			return value == null || TextUtils.isEmpty(value.toString()) ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
