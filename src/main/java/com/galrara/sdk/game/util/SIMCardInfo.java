/*
 * Reads device and SIM values through the given context, returning a random UUID or "" when the
 * system gives nothing or throws.
 */
package com.galrara.sdk.game.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备与SIM卡信息
 */
public class SIMCardInfo {

	private final Context mContext;

	public SIMCardInfo(Context context) {
		mContext = context;
	}

	/** 设备唯一标识：ANDROID_ID，取不到时为随机UUID（调用方只生成一次并保存） */
	public String getUniqueId() {
		String id = null;
		try {
			id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// 取不到时用随机值
		}
		// Each call with an empty ANDROID_ID gives a different UUID.
		return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
	}

	/** 本机号码（去掉+86），无权限或取不到时为"" */
	public String getNativePhoneNumber() {
		String number = null;
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm == null ? null : tm.getLine1Number();
		} catch (Exception e) {
			// 没有READ_PHONE_STATE权限
		}
		if (TextUtils.isEmpty(number)) {
			return "";
		}
		// Example: "+8612345678901" becomes "12345678901", and a number without the prefix is
		// returned unchanged.
		return number.startsWith("+86") ? number.substring(3) : number;
	}
}
