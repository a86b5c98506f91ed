/*
 * Static MD5 helper; any failure of the digest or the encoding surfaces as an unchecked
 * IllegalStateException.
 */
package cn.garrobex.net;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5 {

	/** The UTF-8 bytes' MD5 as 32 lower-case hex digits. */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes byte -1 print as "ff" rather than a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
