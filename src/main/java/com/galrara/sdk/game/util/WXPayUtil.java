package com.galrara.sdk.game.util;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;

/**
 * 微信支付工具: the pay request from the recharge answer, and WeChat's answer as a pay status.
 */
public class WXPayUtil {

	/**
	 * The pay request from the recharge answer's BankURL, a query string (an optional "...?" prefix is
	 * skipped) such as appid=..&partnerid=..&prepayid=..&noncestr=..&timestamp=..&package=..&sign=..
	 * with URL-encoded values. Null when it is empty or names no prepayid.
	 */
	public static PayReq genPayReq(String bankUrl) {
		if (TextUtils.isEmpty(bankUrl)) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		for (String pair : bankUrl.substring(bankUrl.indexOf('?') + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq).trim(), Uri.decode(pair.substring(eq + 1)));
			}
		}
		if (TextUtils.isEmpty(params.get("prepayid"))) {
			return null;
		}
		PayReq req = new PayReq();
		req.appId = params.get("appid");
		req.partnerId = params.get("partnerid");
		req.prepayId = params.get("prepayid");
		req.nonceStr = params.get("noncestr");
		req.timeStamp = params.get("timestamp");
		req.packageValue = params.get("package");
		req.sign = params.get("sign");
		return req;
	}

	/**
	 * WeChat's errCode as the status DialogUtil.showPayStatus shows: 0 (paid) is 2, -2 (the user
	 * cancelled) is -1, any other (failed) is 0.
	 */
	public static int statusOfPayResp(int errCode) {
		if (errCode == 0) {
			return 2;
		}
		return errCode == -2 ? -1 : 0;
	}
}
