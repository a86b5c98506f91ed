/*
 * Decrypts Base64 channel configuration text with AES. Each call builds a fresh cipher, so no
 * state is kept between calls.
 */
package com.selvevik.game.api.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 渠道配置 asset 的加密格式：AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节（16 字节），
 * 密文以 Base64 文本保存。
 */
public final class EncrypUtil {

	public static final String pkey = "cit#Sys@Config16";

	private EncrypUtil() {
	}

	public static String decrypt(String key, String content) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		// Whitespace around the text is trimmed before decoding. A wrong key or damaged text makes
		// the call throw, and the exception reaches the caller.
		byte[] plain = cipher.doFinal(Base64.decode(content.trim(), Base64.DEFAULT));
		return new String(plain, "UTF-8");
	}
}
