/*
 * Queries the account balance in three steps: select builds the request URL from the user id and
 * keys saved in shared preferences plus a GameInfo holding the service code and server number,
 * execute runs get on a worker thread, and onPostExecute parses the answer on the main thread. On
 * success the key returned by the server is saved for the next request.
 */
package com.galrara.sdk.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.net.RequestProvider;
import com.galrara.sdk.game.net.util.SSLUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import java.util.Map;

/**
 * 查询账号的点数余额（TCCommplatform.tcBalance），结果交给OnBalanceProcessListener：
 * 成功时为余额，失败（网络、登录超时等）时为-1
 */
public class RequestBalance extends AsyncTask<String, Integer, String> {

	private final Context mContext;
	private final String scValue;

	public RequestBalance(Context context, String sc) {
		// The application context is kept, so a running task does not hold on to the caller's
		// activity.
		mContext = context.getApplicationContext();
		scValue = sc;
	}

	/** 发起查询，与RequestProvider.requestBalance相同的计费请求 */
	public void select() {
		SharedPreferences prefs = mContext.getSharedPreferences(Const.TC_DEFAULT_SP, Context.MODE_PRIVATE);
		GameInfo gameInfo = new GameInfo();
		gameInfo.setServiceCode(scValue);
		gameInfo.setServerNo(TCSharedPreferencesUtils.fetchInitInfo(mContext).getSn());
		// AsyncTask allows execute only once per instance, so each balance query needs a new
		// RequestBalance.
		execute(Const.TC_HTTP_SELECT_OVER_URL + "?" + RequestProvider.query(prefs.getString(Const.TC_USER_ID, ""),
				prefs.getString(Const.TC_FCR_LK, ""), gameInfo, Const.TC_FCR_BK, prefs.getString(Const.TC_FCR_BK, "")));
	}

	/** GET请求，200时按GBK返回内容，否则为"" */
	static String get(Context context, String url) {
		HttpGet get = new HttpGet(url);
		// https URLs use the client from SSLUtil and any other URL uses a plain DefaultHttpClient,
		// both with the same timeouts.
		HttpClient client = SSLUtil.isHttps(url) ? new SSLUtil().getHttpClient(context, get) : new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Const.TC_TIMEOUT);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, Const.TC_TIMEOUT);
		try {
			HttpResponse response = client.execute(get);
			return response.getStatusLine().getStatusCode() == 200 ? EntityUtils.toString(response.getEntity(), "GBK") : "";
		} catch (Exception e) {
			return "";
		} finally {
			// Runs on every path, including after the body has been read, so no connection is left
			// open.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected String doInBackground(String... url) {
		return get(mContext, url[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		int balance = -1;
		Map<String, Object> map = JsonObject.registerGetUserBalance(result);
		// The balance stays -1 unless the parsed map exists and its return code equals
		// TC_RET_SUCCESS, and a non-numeric value resets it to -1.
		if (map != null && Const.TC_RET_SUCCESS.equals(map.get(Const.TC_RET_CODE).toString())) {
			try {
				balance = Integer.valueOf(map.get(Const.TC_RET_VALUE).toString());
			} catch (NumberFormatException e) {
				balance = -1;
			}
			// The key is saved whenever the code is a success, even if the value did not parse,
			// and select reads it back on the next query.
			TCSharedPreferencesUtils.storeBK(mContext, map.get(Const.TC_FCR_BK).toString());
		}
		// The listener is fetched when the result arrives, not when select ran, and with no
		// listener the result is dropped.
		TCCommplatform.OnBalanceProcessListener listener = TCCommplatform.getInstance().getOnBalanceProcessListener();
		if (listener != null) {
			listener.finishBalanceProcess(balance);
		}
	}
}
