package com.galrara.sdk.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.galrara.sdk.game.bean.ResCommon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回的JSON解析。Every method returns null for text that is not a JSON object or lacks the
 * key it needs (named per method); other missing keys come back as "". Keys are those of
 * {@link Const}. Codes may be sent as JSON numbers or strings.
 */
public class JsonObject {

	private JsonObject() {}

	/**
	 * 通用返回 {"IsSuccess":1, "ReturnString":"message or encrypted data", "ReturnObject":"..."}
	 * (IsSuccess 1 = success); null without an integer IsSuccess.
	 */
	public static ResCommon getResCommon(String json) {
		JSONObject o = parse(json);
		if (o == null || !isInt(o.optString(Const.TC_RESCOM_ISSUCCESS))) {
			return null;
		}
		ResCommon res = new ResCommon();
		res.IsSuccess = o.optString(Const.TC_RESCOM_ISSUCCESS);
		res.ReturnString = o.optString(Const.TC_RESCOM_RETURNSTRING);
		res.ReturnObject = o.optString(Const.TC_RESCOM_RETURNOBJECT);
		return res;
	}

	/**
	 * 登录结果（FCR头解密后）{"code":1, "msg":"", "lk":"", "bk":"", "mb":"", "sign":"", "signex":""}
	 * code 1 账号登录成功, 19 游客登录成功, 12 需要验证码, 其他为失败并显示msg; null without an integer code.
	 */
	public static Map<String, Object> getUserInfo(String json) {
		return withCode(parse(json), Const.TC_REGISTER_MSG, Const.TC_FCR_LK, Const.TC_FCR_BK,
				Const.TC_MOBILE, Const.TC_SIGN, Const.TC_SIGNEX);
	}

	/**
	 * 游客绑定结果（ReturnString解密后）{"lk":"", "bk":"", "mb":"", "sign":"", "signex":""}; null without lk.
	 */
	public static Map<String, Object> getBindUserInfo(String json) {
		return withKey(parse(json), Const.TC_FCR_LK, Const.TC_FCR_BK, Const.TC_MOBILE, Const.TC_SIGN,
				Const.TC_SIGNEX);
	}

	/** 注册结果（ReturnString解密后）{"lk":"", "bk":""}; null without lk. */
	public static Map<String, Object> getRegUserInfo(String json) {
		return withKey(parse(json), Const.TC_FCR_LK, Const.TC_FCR_BK);
	}

	/** 通用code返回 {"code":1, "msg":""}; null without an integer code. */
	public static Map<String, Object> getCommon(String json) {
		return withCode(parse(json), Const.TC_REGISTER_MSG);
	}

	/**
	 * 充值下单 {"RetCode":"32000", "RetValue":"message", "BankURL":"pay request for WXPayUtil"}; null
	 * without RetCode.
	 */
	public static HashMap<String, String> getIntentWeb(String json) {
		return ret(parse(json), Const.TC_BANK_URL);
	}

	/**
	 * 余额 {"RetCode":"32000", "RetValue":"points", "RetBk":"new bk"}, the map holding RetCode, RetValue
	 * and bk (from RetBk); null without RetCode. 6110/6111 mean the login has expired.
	 */
	public static Map<String, Object> registerGetUserBalance(String json) {
		HashMap<String, String> m = ret(parse(json), Const.TC_RET_BK);
		if (m == null) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>(m);
		map.put(Const.TC_FCR_BK, m.get(Const.TC_RET_BK));
		return map;
	}

	/**
	 * 点数兑换 {"RetCode":"32000", "RetValue":"message", "RetBk":"new bk"}; a non-empty RetBk is stored as
	 * bk. null without RetCode. 6503 = not enough points.
	 */
	public static HashMap<String, String> registerGameExchange(Context context, String json) {
		HashMap<String, String> m = ret(parse(json), Const.TC_RET_BK);
		if (m != null && !TextUtils.isEmpty(m.get(Const.TC_RET_BK))) {
			TCSharedPreferencesUtils.storeBK(context, m.get(Const.TC_RET_BK));
		}
		return m;
	}

	/** 点卡充值 {"RetCode":"32000", "RetValue":"message"}; null without RetCode. */
	public static HashMap<String, String> registerSwapCard(String json) {
		return ret(parse(json));
	}

	/**
	 * 账单总条数：{"RetCode":"32000", "total":23, "Rows":[...]} 的total；RetCode不是32000（如6111无记录）或无法解析时为0
	 */
	public static int registerGetUserBillRows(String json) {
		HashMap<String, String> m = ret(parse(json), Const.TC_TOTAL);
		if (m == null || !Const.TC_RET_SUCCESS.equals(m.get(Const.TC_RET_CODE)) || !isInt(m.get(Const.TC_TOTAL))) {
			return 0;
		}
		return Integer.parseInt(m.get(Const.TC_TOTAL));
	}

	/**
	 * 本页账单：Rows数组，每项 {"TransID", "ProductName", "PayMoney", "Money", "BankName", "Status" (显示文字，
	 * 成功时与字符串tc_record_status_succ相同), "TradeDT"}；null without a Rows array.
	 */
	public static List<HashMap<String, Object>> registerGetUserBankBillList(String json) {
		JSONObject o = parse(json);
		JSONArray rows = o == null ? null : o.optJSONArray(Const.TC_RET_ROWS);
		if (rows == null) {
			return null;
		}
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null) {
				list.add(new HashMap<String, Object>(fill(new HashMap<String, String>(), row, Const.TC_TRANS_ID,
						Const.TC_PRODUCT_NAME, Const.TC_PAY_MONEY, Const.TC_MONEY, Const.TC_BANK_NAME,
						Const.TC_STATUS, Const.TC_TRADE_DT)));
			}
		}
		return list;
	}

	private static JSONObject parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONObject(json.trim());
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static HashMap<String, String> fill(HashMap<String, String> m, JSONObject o, String... keys) {
		for (String k : keys) {
			m.put(k, o.optString(k));
		}
		return m;
	}

	/** code必须是整数 */
	private static Map<String, Object> withCode(JSONObject o, String... keys) {
		if (o == null || !isInt(o.optString(Const.TC_CODE))) {
			return null;
		}
		Map<String, Object> m = new HashMap<String, Object>(fill(new HashMap<String, String>(), o, keys));
		m.put(Const.TC_CODE, Integer.parseInt(o.optString(Const.TC_CODE)));
		return m;
	}

	/** 第一个key必须存在 */
	private static Map<String, Object> withKey(JSONObject o, String... keys) {
		if (o == null || !o.has(keys[0])) {
			return null;
		}
		return new HashMap<String, Object>(fill(new HashMap<String, String>(), o, keys));
	}

	/** RetCode必须存在 */
	private static HashMap<String, String> ret(JSONObject o, String... keys) {
		if (o == null || TextUtils.isEmpty(o.optString(Const.TC_RET_CODE))) {
			return null;
		}
		HashMap<String, String> m = fill(new HashMap<String, String>(), o, keys);
		return fill(m, o, Const.TC_RET_CODE, Const.TC_RET_VALUE);
	}
}
