/*
 * Holds static helpers that keep no state in the class: only getClientID writes anything, to
 * shared preferences. encrypt and decrypt share cipher for key derivation, requestParam wraps
 * encrypt for use in a query, and getClientID builds its id from SIMCardInfo and toMessageDigest.
 */
package com.galrara.sdk.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 工具类：摘要、请求加密、输入校验、日期与折扣。
 * <p>
 * Request cipher (shared by the app and the stand-in server): AES/CBC/PKCS5Padding with a
 * 16-byte key = MD5(UTF-8 bytes of the key string; an empty or null key means
 * {@link #DEFAULT_KEY}); the result is Base64 (no line breaks) of a random 16-byte IV followed by
 * the cipher text of the UTF-8 plain text.
 */
public class Utils {

	/** The key used when a caller passes "" (the platform's shared request key). */
	public static final String DEFAULT_KEY = "galrara_sdk";

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
	/** 大陆手机号：1开头，第二位3-9，共11位 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 账号：字母开头，字母数字下划线，4-24位 */
	private static final Pattern USER = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,23}$");
	/** 图片验证码：4位字母或数字 */
	private static final Pattern CODE = Pattern.compile("^[A-Za-z0-9]{4}$");
	/** 短信验证码：6位数字 */
	private static final Pattern SMS = Pattern.compile("^\\d{6}$");
	/** 密码：6-16位可见ASCII字符，无空格 */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");
	/** 点卡卡号：16位数字 */
	private static final Pattern CARD_NUMBER = Pattern.compile("^\\d{16}$");
	/** 点卡密码（已转大写）：16位大写字母或数字 */
	private static final Pattern CARD_PASSWORD = Pattern.compile("^[A-Z0-9]{16}$");

	private Utils() {}

	/**
	 * MD5摘要的小写十六进制
	 * @param len 32取全部，16取中间16位（第9到24位）
	 */
	public static String toMessageDigest(String s, int len) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking with 0xff turns the signed byte into 0 to 255, so every byte becomes
				// exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			// The 32-character hex string is cut from index 8 to 24, and any len other than 16
			// returns all 32 characters.
			return len == 16 ? sb.substring(8, 24) : sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 加密，见类说明；失败返回"" */
	public static String encrypt(String s, String key) {
		try {
			byte[] iv = new byte[16];
			// A fresh IV per call means the same text and key give different output each time, and
			// decrypt reads the IV back from the first 16 bytes.
			new SecureRandom().nextBytes(iv);
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal((s == null ? "" : s).getBytes("UTF-8"));
			// copyOf extends the IV array to the full length, then the cipher text fills it from
			// index 16 on.
			byte[] all = Arrays.copyOf(iv, 16 + out.length);
			System.arraycopy(out, 0, all, 16, out.length);
			return Base64.encodeToString(all, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/** 解密，见类说明；空串或无法解密时返回"" */
	public static String decrypt(String s, String key) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		try {
			byte[] all = Base64.decode(s, Base64.NO_WRAP);
			// PKCS5 padding makes cipher text at least one 16-byte block, so fewer than 32 bytes
			// in total cannot be an IV plus a valid message.
			if (all.length < 32) {
				return "";
			}
			return new String(cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(all, 16))
					.doFinal(all, 16, all.length - 16), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		// An MD5 digest is exactly 16 bytes, which makes an AES-128 key, so both sides derive the
		// same key from the same key string.
		byte[] k = MessageDigest.getInstance("MD5").digest(
				(TextUtils.isEmpty(key) ? DEFAULT_KEY : key).getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
		return c;
	}

	/**
	 * 请求参数
	 * @param isEncrypt true: "p=" + URL编码的encrypt(query, key)；false: query原样
	 */
	public static String requestParam(boolean isEncrypt, String query, String key) {
		if (!isEncrypt) {
			return query;
		}
		try {
			// Base64 output can contain +, / and =, which would change meaning in a query, so the
			// cipher text is URL-encoded after TC_P and TC_EQUAL.
			return Const.TC_P + Const.TC_EQUAL + URLEncoder.encode(encrypt(query, key), "UTF-8");
		} catch (Exception e) {
			return Const.TC_P + Const.TC_EQUAL;
		}
	}

	public static boolean checkEmail(String s) {
		return matches(EMAIL, s);
	}

	public static boolean checkPhone(String s) {
		return matches(PHONE, s);
	}

	public static boolean checkUser(String s) {
		return matches(USER, s);
	}

	public static boolean checkCode(String s) {
		return matches(CODE, s);
	}

	public static boolean checkSMS(String s) {
		return matches(SMS, s);
	}

	public static boolean checkPassword(String s) {
		return matches(PASSWORD, s);
	}

	public static boolean checkCardNumber(String s) {
		return matches(CARD_NUMBER, s);
	}

	public static boolean checkCardPassword(String s) {
		return matches(CARD_PASSWORD, s);
	}

	private static boolean matches(Pattern p, String s) {
		// Null never matches, and matches() requires the whole string to fit the pattern, not just
		// part of it.
		return s != null && p.matcher(s).matches();
	}

	/**
	 * 客户端ID：与BaseActivity相同的设备唯一ID（保存在galrara_sdk的tc_unique_id），没有时生成并保存
	 */
	public static String getClientID(Context context) {
		SharedPreferences pref = context.getSharedPreferences(Const.TC_DEFAULT_SP, Context.MODE_PRIVATE);
		// Once stored, the id is reused, so it stays the same across launches even when
		// getUniqueId would return a new random value.
		String id = pref.getString(Const.TC_UNIQUE_ID, "");
		if (TextUtils.isEmpty(id)) {
			id = toMessageDigest(new SIMCardInfo(context).getUniqueId(), 16);
			// commit writes synchronously, so the id is saved before it is returned.
			pref.edit().putString(Const.TC_UNIQUE_ID, id).commit();
		}
		return id;
	}

	/** 某年某月(1-12)的最后一天 */
	public static int getMonthLastDay(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// clear drops the current time fields, and Calendar counts months from 0, hence month - 1;
		// for year 2024 and month 2 this gives 29.
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 折后应付金额：取MinMoney<=money<=MaxMoney的第一档，money乘其discount并四舍五入到分；没有匹配档位时为money
	 * @param list JsonObject的优惠列表，每项含MinMoney、MaxMoney、discount
	 */
	public static double getDiscount(double money, List<HashMap<String, String>> list) {
		// Tiers are tried in list order and the first whose inclusive range holds money wins, so
		// with overlapping ranges the earlier tier applies.
		for (HashMap<String, String> item : list) {
			try {
				double min = Double.parseDouble(item.get(Const.TC_MIN_MONEY));
				double max = Double.parseDouble(item.get(Const.TC_MAX_MONEY));
				if (money >= min && money <= max) {
					// Example: 33.33 at discount 0.9 is 29.997, times 100 rounds to 3000, giving
					// 30.0.
					return Math.round(money * Double.parseDouble(item.get(Const.TC_DISCOUNT)) * 100) / 100.0;
				}
			} catch (Exception e) {
				// 格式错误的档位跳过
			}
		}
		return money;
	}
}
