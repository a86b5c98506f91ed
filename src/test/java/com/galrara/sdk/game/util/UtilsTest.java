/*
 * Pins Utils behaviour with fixed samples. The samples cover the keyed encrypt/decrypt pair and
 * the p= request parameter built on it. They also cover the MD5 digest, the input checks, month
 * ends and discount tiers.
 */
package com.galrara.sdk.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void cipherRoundTripsAndRejectsWrongKeyOrGarbage() {
		String plain = "fn=100&uid=张三&ticket=t";
		String secret = Utils.encrypt(plain, "device1");
		assertNotEquals(plain, secret);
		assertEquals(plain, Utils.decrypt(secret, "device1"));
		// A text encrypted with the empty key decrypts with a null key.
		assertEquals(plain, Utils.decrypt(Utils.encrypt(plain, ""), null));
		assertNotEquals(plain, Utils.decrypt(secret, "device2"));
		// Malformed input, and null below, decrypt to an empty string instead of throwing.
		assertEquals("", Utils.decrypt("not base64!", "device1"));
		assertEquals("", Utils.decrypt(null, "device1"));
	}

	@Test
	public void requestParamEncryptsIntoP() throws Exception {
		String query = "uid=13800138000&im=abc";
		String param = Utils.requestParam(true, query, "");
		assertTrue(param.startsWith("p="));
		// Undoes the steps: strip "p=", URL-decode, then decrypt with the same empty key.
		assertEquals(query, Utils.decrypt(URLDecoder.decode(param.substring(2), "UTF-8"), ""));
		// Without encryption the query comes back unchanged.
		assertEquals(query, Utils.requestParam(false, query, ""));
	}

	@Test
	public void digestIsMd5HexOrItsMiddle() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.toMessageDigest("abc", 32));
		// The 16-character form is the middle of the 32: characters 8 to 23 of
		// 900150983cd24fb0d6963f7d28e17f72.
		assertEquals("3cd24fb0d6963f7d", Utils.toMessageDigest("abc", 16));
	}

	@Test
	public void inputChecks() {
		assertTrue(Utils.checkPhone("13800138000"));
		// Eleven digits starting 12 fail; the next sample fails for having only 10 digits.
		assertFalse(Utils.checkPhone("12800138000"));
		assertFalse(Utils.checkPhone("1380013800"));
		assertTrue(Utils.checkUser("player_01"));
		assertFalse(Utils.checkUser("1player"));
		// A leading digit fails, and so does the three-letter "abc".
		assertFalse(Utils.checkUser("abc"));
		assertTrue(Utils.checkEmail("a.b@example.com"));
		assertFalse(Utils.checkEmail("a@b"));
		assertTrue(Utils.checkCode("a1B2"));
		assertFalse(Utils.checkCode("a1B"));
		assertTrue(Utils.checkSMS("123456"));
		assertFalse(Utils.checkSMS("12345a"));
		assertTrue(Utils.checkPassword("pa$$w0rd"));
		assertFalse(Utils.checkPassword("12345"));
		// A space fails, as does the five-digit "12345".
		assertFalse(Utils.checkPassword("pass word"));
		assertTrue(Utils.checkCardNumber("1234567890123456"));
		assertFalse(Utils.checkCardNumber("123456789012345a"));
		assertTrue(Utils.checkCardPassword("ABCD1234EFGH5678"));
		// Card passwords fail in lower case.
		assertFalse(Utils.checkCardPassword("abcd1234efgh5678"));
		// null is rejected instead of throwing.
		assertFalse(Utils.checkCardNumber(null));
	}

	@Test
	public void monthEndsAndDiscountTiers() {
		// 2024 is a leap year, so February ends on the 29th.
		assertEquals(29, Utils.getMonthLastDay(2024, 2));
		assertEquals(28, Utils.getMonthLastDay(2023, 2));
		assertEquals(31, Utils.getMonthLastDay(2023, 12));
		HashMap<String, String> tier = new HashMap<String, String>();
		tier.put("MinMoney", "10");
		tier.put("MaxMoney", "100");
		tier.put("discount", "0.95");
		// 20 lies within 10 to 100, so it is multiplied by 0.95: 20 × 0.95 = 19.
		assertEquals(19.0, Utils.getDiscount(20, Arrays.asList(tier)), 0.001);
		// 5 is below MinMoney 10, so no tier applies and the amount stays 5.
		assertEquals(5.0, Utils.getDiscount(5, Arrays.asList(tier)), 0.001);
	}
}
