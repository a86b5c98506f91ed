/*
 * Reads and writes SDK state as key-value pairs in one private preferences file. The state covers
 * the init parameters saved by tcInit, the login status int, the lk and bk strings, the account id
 * and a recharge-support flag. Every store method ends with commit, so the value is written by the
 * time the call returns. Every fetch supplies a default for keys that were never written. The
 * class holds only static methods behind a private constructor.
 */
package com.galrara.sdk.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrara.sdk.game.bean.TCInitInfo;

/**
 * SharedPreferences工具类，保存登录和初始化等数据
 */
public class TCSharedPreferencesUtils {
	
	/**
	 * This key holds the int status. fetchLoginStatus falls back to 32 for it.
	 */
	public static final String TC_LOGIN_STATUS = "login_status";
	/*是否支持天成币充值*/
	private static final String TC_ISSUPPORT_TCCASH = "support_tccash";
	private static final String TC_ISSUPPORT_WXPAY = "support_wxpay";
	private static final String TC_INIT_SC = "init_sc";
	private static final String TC_INIT_SN = "init_sn";
	private static final String TC_INIT_SR = "init_sr";
	private static final String TC_INIT_AT = "init_at";
	
	private TCSharedPreferencesUtils() {}
	
	/**
	 * 读取玩家登录账号
	 * */
	public static String fetchUserName(Context mContext) {
		// Every accessor here uses the private "galrara_sdk" file, which is the same file
		// TCCommplatform.tcLogout writes AutoLogin to.
		SharedPreferences pref = mContext.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		// Returns an empty string when no id was stored, or after storeUserName has cleared it.
		return pref.getString("id", "");
	}
	
	/**
	 * 清空存储的用户登录ID
	 * */
	public static void storeUserName(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The method takes no value and always writes an empty id, which fetchUserName then
		// returns.
		editor.putString("id", "");
		editor.commit();
	}
	
	/**
	 * 读取登录信息中的lk
	 * @param mContext
	 * @return lk
	 * */
	public static String fetchLK(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		// Returns an empty string until storeLK has written a value. Each storeLK call replaces
		// the previous one.
		return pref.getString("lk", "");
	}
	
	/**
	 * 存储登录信息中的lk
	 * @param mContext
	 * */
	public static void storeLK(Context mContext,String lk) {
		SharedPreferences pref = mContext.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("lk", lk);
		editor.commit();
	}
	
	/**
	 * 读取登录信息中的bk
	 * @param mContext
	 * @return bk
	 * */
	public static String fetchBK(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		// Returns an empty string until storeBK has written a value. Each storeBK call replaces
		// the previous one.
		return pref.getString("bk", "");
	}
	
	/**
	 * 存储登录信息中的bk
	 * @param mContext
	 * */
	public static void storeBK(Context mContext,String bk) {
		SharedPreferences pref = mContext.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("bk", bk);
		editor.commit();
	}
	
	/**
	 * 是否支持天成币充值，未保存时为"-1"
	 * */
	public static String isSupportTccash(Context context) {
		SharedPreferences pref = context.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
	 	// The flag is kept as text, so callers compare the stored string and nothing is parsed
	 	// here.
	 	return pref.getString(TC_ISSUPPORT_TCCASH, "-1");
	}
	
	/**
	 * 存储是否支持天成币充值
	 * */
	public static void storeSupportTccash(Context context,String support_tccash) {
		SharedPreferences pref = context.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(TC_ISSUPPORT_TCCASH, support_tccash);
		editor.commit();
	}
	
	/**
	 * 存储初始化信息
	 * @param initInfo 初始化信息
	 * */
	public static void storeInitInfo(Context context, TCInitInfo initInfo) {
		SharedPreferences prefs = context.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// ScreenOrientation uses a literal key while the other fields use the TC_INIT constants.
		// fetchInitInfo reads the same keys, so renaming a key on one side silently breaks the
		// round trip.
		editor.putInt("ScreenOrientation", initInfo.getOrientation());
		editor.putString(TC_INIT_SC, initInfo.getSc());
		// sn is an int on both sides. Storing it as a String would make the getInt call in
		// fetchInitInfo throw ClassCastException.
		editor.putInt(TC_INIT_SN, initInfo.getSn());
		editor.putString(TC_INIT_SR, initInfo.getSr());
		editor.putString(TC_INIT_AT, initInfo.getAt());
		editor.commit();
	}
	
	/**
	 * 读取初始化信息
	 * @return TCInitInfo
	 * */
	public static TCInitInfo fetchInitInfo(Context context) {
		// A fresh object is filled from the stored values. Missing keys give orientation 0, sn 0
		// and empty sc, sr and at.
		TCInitInfo initInfo = new TCInitInfo();
		SharedPreferences prefs = context.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		initInfo.setOrientation(prefs.getInt("ScreenOrientation", 0));
		initInfo.setSc(prefs.getString(TC_INIT_SC, ""));
		initInfo.setSn(prefs.getInt(TC_INIT_SN, 0));
		initInfo.setSr(prefs.getString(TC_INIT_SR, ""));
		initInfo.setAt(prefs.getString(TC_INIT_AT, ""));
		return initInfo;
	}
	
	/**
	 * 存储登录状态
	 * @param status  登录状态
	 * */
	public static void storeLoginStatus(Context context, int status) {
		SharedPreferences prefs = context.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(TC_LOGIN_STATUS, status);
		editor.commit();
	}
	
	/**
	 * 读取登录状态
	 * @return 登录状态
	 * */
	public static int fetchLoginStatus(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		// The default of 32 matches what logout writes, so a fresh install takes the not-logged-in
		// branch in tcRecharge and openUserCenter.
		return prefs.getInt(TC_LOGIN_STATUS, 32);
	}
}
