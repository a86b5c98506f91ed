package cn.garrobex.net.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 手机信息：the device values the launch report sends.
 */
public class PhoneInfoUtils {

	private static PhoneInfoUtils instance;

	public static PhoneInfoUtils getInstance() {
		if (instance == null) {
			instance = new PhoneInfoUtils();
		}
		return instance;
	}

	/** The IMEI; "" when the device withholds it (no READ_PHONE_STATE, newer Android). */
	public String androidImei(Activity context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** The WiFi MAC address, or "" when there is none. */
	public String getMacAddress(Activity context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** The device model. */
	public String clientType() {
		return Build.MODEL;
	}

	public String os() {
		return "android";
	}

	public String osVer() {
		return Build.VERSION.RELEASE;
	}

	/** The screen as width*height in pixels. */
	public String androidRes(Activity context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
