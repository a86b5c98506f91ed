/*
 * Feeds JsonObject's parsers raw response text and checks what they return. Anything unparsable or
 * missing the expected fields gives null, or 0 for the row count. Well-formed answers give maps or
 * row lists. registerGameExchange also writes the returned bk into shared preferences, which the
 * test reads back through TCSharedPreferencesUtils.
 */
package com.galrara.sdk.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectTest {

	@Test
	public void unparsableTextGivesNull() {
		Application app = RuntimeEnvironment.getApplication();
		// The inputs are null, empty text, HTML, a JSON array, and an object with none of the
		// expected keys.
		for (String bad : new String[] { null, "", "<html></html>", "[1]", "{\"x\":1}" }) {
			assertNull(JsonObject.getResCommon(bad));
			assertNull(JsonObject.getUserInfo(bad));
			assertNull(JsonObject.getBindUserInfo(bad));
			assertNull(JsonObject.getRegUserInfo(bad));
			assertNull(JsonObject.getCommon(bad));
			assertNull(JsonObject.getIntentWeb(bad));
			assertNull(JsonObject.registerGetUserBalance(bad));
			assertNull(JsonObject.registerGameExchange(app, bad));
			assertNull(JsonObject.registerSwapCard(bad));
			assertNull(JsonObject.registerGetUserBankBillList(bad));
			assertEquals(0, JsonObject.registerGetUserBillRows(bad));
		}
		// An IsSuccess field alone is not enough for getResCommon to return a result.
		assertNull(JsonObject.getResCommon("{\"IsSuccess\":\"yes\"}"));
		// An empty code is treated like unparsable text.
		assertNull(JsonObject.getCommon("{\"code\":\"\",\"msg\":\"m\"}"));
		// With RetCode 6111 the total of 5 is ignored and 0 rows are reported; with 32000, as in
		// billPageRows, total 11 is reported.
		assertEquals(0, JsonObject.registerGetUserBillRows("{\"RetCode\":\"6111\",\"total\":5}"));
	}

	@Test
	public void balanceAndExchangeCarryTheNewBk() {
		Map<String, Object> m = JsonObject.registerGetUserBalance(
				"{\"RetCode\":32000,\"RetValue\":\"120\",\"RetBk\":\"bk2\"}");
		// The numeric RetCode comes back as the string "32000", and RetBk is stored under the key
		// bk.
		assertEquals("32000", m.get("RetCode"));
		assertEquals("120", m.get("RetValue"));
		assertEquals("bk2", m.get("bk"));
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("6503", JsonObject.registerGameExchange(app,
				"{\"RetCode\":\"6503\",\"RetValue\":\"\",\"RetBk\":\"bk3\"}").get("RetCode"));
		// This is a side effect of registerGameExchange: RetBk bk3 was saved as the BK.
		assertEquals("bk3", TCSharedPreferencesUtils.fetchBK(app));
	}

	@Test
	public void billPageRows() {
		String page = "{\"RetCode\":\"32000\",\"total\":11,\"Rows\":[{\"TransID\":\"T1\",\"ProductName\":\"P\","
				+ "\"PayMoney\":\"6\",\"Money\":\"6\",\"BankName\":\"B\",\"Status\":\"ok\",\"TradeDT\":\"2024-1-2\"}]}";
		// The row count comes from total, not from the Rows array, which holds one entry.
		assertEquals(11, JsonObject.registerGetUserBillRows(page));
		assertEquals("T1", JsonObject.registerGetUserBankBillList(page).get(0).get("TransID"));
	}
}
