/*
 * Builds signed billing queries and hands each one, with its URL, to the caller's HttpAsyncTask.
 * Each public method gathers its keys, and order prepends the PayInfo fields where needed. query
 * then writes the common keys and the given pairs, and append URL-encodes each value. The sign is
 * taken over the text as built, so changing the order of the keys changes the sign.
 */
package com.galrara.sdk.game.net;

import com.galrara.sdk.game.activity.BaseActivity;
import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.Utils;

import java.net.URLEncoder;

/**
 * 计费请求：以给定的HttpAsyncTask向Const中的支付地址发GET请求，结果回到该界面的setUI。
 * <p>
 * Every query starts with version=1.0&amp;userID=…&amp;tk=(lk)&amp;servicecode=…&amp;serverNo=…, then the
 * request's own keys; values are URL-encoded (UTF-8) and the query ends with
 * sign=Utils.toMessageDigest(the query before "&amp;sign=" exactly as sent + Const.TC_USER_BILL_KEY_VALUE, 32).
 */
public class RequestProvider {

	/** 余额：GetUserBalance.aspx，另加bk */
	public void requestBalance(String userName, String lk, String bk, GameInfo gameInfo,
			BaseActivity.HttpAsyncTask task) {
		task.execute(Const.TC_HTTP_SELECT_OVER_URL, query(userName, lk, gameInfo, Const.TC_FCR_BK, bk));
	}

	/** 点数兑换：GameExchange.aspx，另加bk与订单 */
	public void requestGameExchange(String userName, String lk, String bk, GameInfo gameInfo,
			PayInfo payInfo, BaseActivity.HttpAsyncTask task) {
		// money goes through String.valueOf(double), so 6 yuan is sent, and signed, as "6.0".
		task.execute(Const.TC_HTTP_SELECT_GAME_EXCHANGE_URL, query(userName, lk, gameInfo,
				order(payInfo, Const.TC_FCR_BK, bk, Const.TC_MONEY, String.valueOf(payInfo.getMoney()))));
	}

	/** 点卡充值：CashChargeByCard.aspx，另加CardNO、CardPWD（密码摘要）与订单 */
	public void requestCashChargeByCard(String userName, String lk, String cardNumber, String password,
			GameInfo gameInfo, PayInfo payInfo, BaseActivity.HttpAsyncTask task) {
		task.execute(Const.TC_HTTP_CASH_CHARGE_BY_CARD_URL, query(userName, lk, gameInfo, order(payInfo,
				Const.TC_CARD_NO, cardNumber, Const.TC_CARD_PWD, password,
				Const.TC_MONEY, String.valueOf(payInfo.getMoney()))));
	}

	/** 充值下单：UserRecharge.aspx，另加PayType、PayMoney与订单；结果带requestFlag回到setUI */
	public void requestUserRecharge(String userName, String lk, String payType, double payMoney,
			GameInfo gameInfo, PayInfo payInfo, BaseActivity.HttpAsyncTask task, String requestFlag) {
		task.execute(Const.TC_HTTP_USER_RECHARGE_URL, query(userName, lk, gameInfo, order(payInfo,
				Const.TC_PAY_TYPE, payType, Const.TC_PAY_MONEY, String.valueOf(payMoney))), requestFlag);
	}

	/** 账单：GetUserBillList.aspx，另加beginDT、endDT(yyyy-M-d)、pageBegin(从1起)、pageSize */
	public void requestUserBillList(String userName, String lk, String beginDate, String endDate,
			int pageBegin, int pageSize, GameInfo gameInfo, BaseActivity.HttpAsyncTask task) {
		task.execute(Const.TC_HTTP_SELECT_RECORD_URL, query(userName, lk, gameInfo, Const.TC_BEGIN_DT, beginDate,
				Const.TC_END_DT, endDate, Const.TC_PAGE_BEGIN, String.valueOf(pageBegin),
				Const.TC_PAGE_SIZE, String.valueOf(pageSize)));
	}

	/** 订单参数：orderID、productID、ProductName、buyCount、ExchangeParas，再接extra */
	private static String[] order(PayInfo payInfo, String... extra) {
		// The key order is fixed here; a null field is still sent, as an empty value, by append.
		String[] kv = { "orderID", payInfo.getOrderID(), "productID", payInfo.getProductID(),
				Const.TC_PRODUCT_NAME, payInfo.getProductName(),
				Const.TC_BUY_COUNT, String.valueOf(payInfo.getProductCount()),
				Const.TC_EXCHANGE_PARAS, payInfo.getExchangeParas() };
		// The order pairs come first and the extra pairs follow. For example, requestGameExchange
		// passes bk and money, giving 10 + 4 = 14 strings, or seven pairs.
		String[] all = new String[kv.length + extra.length];
		System.arraycopy(kv, 0, all, 0, kv.length);
		System.arraycopy(extra, 0, all, kv.length, extra.length);
		return all;
	}

	/** 计费查询串：公共参数、kv（键值交替）与sign，见类说明 */
	public static String query(String userName, String lk, GameInfo gameInfo, String... kv) {
		StringBuilder sb = new StringBuilder();
		append(sb, Const.TC_VERSION, Const.TC_VERSION_VALUE);
		append(sb, Const.TC_BILLING_USER_ID, userName);
		append(sb, Const.TC_TK, lk);
		// Without gameInfo the service code and server number are still sent, as empty values, so
		// the key set never changes.
		append(sb, Const.TC_SERVICE_CODE, gameInfo == null ? "" : gameInfo.getServiceCode());
		append(sb, Const.TC_SERVICE_NO, gameInfo == null ? "" : String.valueOf(gameInfo.getServerNo()));
		// The i + 1 < kv.length test stops before a key that has no value, so an odd-length kv
		// silently drops its last entry.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			append(sb, kv[i], kv[i + 1]);
		}
		// The sign input is the query built so far, values already URL-encoded, followed by the
		// bill key. The sign pair is appended only after, so it is not part of its own input.
		String sign = Utils.toMessageDigest(sb + Const.TC_USER_BILL_KEY_VALUE, 32);
		return sb.append(Const.TC_AND).append(Const.TC_BILLING_SIGN).append(Const.TC_EQUAL).append(sign).toString();
	}

	private static void append(StringBuilder sb, String key, String value) {
		// A separator precedes every pair except the first, so the query never starts with one.
		if (sb.length() > 0) {
			sb.append(Const.TC_AND);
		}
		try {
			// Null values become empty strings before encoding. URLEncoder turns spaces into + and
			// escapes & and =, so a value cannot break the pair structure.
			sb.append(key).append(Const.TC_EQUAL).append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (Exception e) {
			// UTF-8总是可用
		}
	}
}
