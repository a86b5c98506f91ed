/*
 * Builds signed GET requests for the server API. Each event method, startGame through
 * rechargeDone, gathers its values as name-value pairs. It then adds a sign pair, computed by
 * getSign from those pairs and the app key from TSIDataSDK, and hands the list to sendGetRequest
 * with its endpoint path. sendGetRequest joins DataClient.url, the path and the query string from
 * methodGetParams, then passes the URL and listener to an SdkHttpTask. Both helpers sort pairs by
 * name, so adding order changes neither signature nor URL, but the sign pair must come after all
 * others because getSign only sees what is already in the list.
 */
package cn.garrobex.net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.garrobex.net.utils.PhoneInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetHelper {

	/**
	 * The URL is DataClient.url + methodName + "?" + query, e.g. path /api/v1/login with pairs
	 * account, token, uid, isvisitor, sign gives
	 * .../api/v1/login?account=..&isvisitor=..&sign=..&token=..&uid=.. because keys are sorted.
	 */
	private static void sendGetRequest(SdkHttpListener listener, Context context,ArrayList<NameValuePair> postPair, String methodName,boolean isFormat){
        SdkHttpTask httpTask = new SdkHttpTask(context);
        StringBuffer sb = new StringBuffer(DataClient.url)
        		.append(methodName)
        		.append("?")
        		.append(methodGetParams(postPair));
        // Sending and handing any reply to the listener are left to SdkHttpTask.doGet.
        httpTask.doGet(listener, sb.toString());
	}
	public static void startGame(
			SdkHttpListener listener, Context context,
			String p,
			String appid,
			String appver) 
	{
		// The context must be an Activity: the cast throws ClassCastException otherwise, before
		// any pair is built, and the PhoneInfoUtils device lookups below take the Activity.
		Activity mContext = (Activity)context;
		ArrayList<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(addPostPair("p", p));
		postPair.add(addPostPair("appid", appid));
		postPair.add(addPostPair("appver", appver));
		// Besides the caller's three values, the launch request carries the SDK version from
		// TSIDataSDK and device details from PhoneInfoUtils.
		postPair.add(addPostPair("sdkver", TSIDataSDK.getInstance().getSdkVer()));
		postPair.add(addPostPair("ardieme", PhoneInfoUtils.getInstance().androidImei(mContext)));
		postPair.add(addPostPair("ardmac", PhoneInfoUtils.getInstance().getMacAddress(mContext)));
		postPair.add(addPostPair("clienttype", PhoneInfoUtils.getInstance().clientType()));
		postPair.add(addPostPair("os", PhoneInfoUtils.getInstance().os()));
		postPair.add(addPostPair("osver", PhoneInfoUtils.getInstance().osVer()));
		postPair.add(addPostPair("resolution", PhoneInfoUtils.getInstance().androidRes(mContext)));
		// The sign covers the ten pairs above and is appended last, so it is not part of its own
		// input.
		postPair.add(addPostPair("sign", getSign(postPair,TSIDataSDK.getInstance().getAppKey())));
		sendGetRequest(listener, context, postPair, "/api/v1/launch",true);
	}
	public static void registerGame(
			SdkHttpListener listener, Context context,
			String account,
			String uid
			)
	{
		ArrayList<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(addPostPair("account", account));
		// Unlike the other event methods, registration reads the token from TSIDataSDK instead of
		// taking it as a parameter.
		postPair.add(addPostPair("token", TSIDataSDK.getInstance().getToken()));
		postPair.add(addPostPair("uid", uid));
		postPair.add(addPostPair("sign", getSign(postPair,TSIDataSDK.getInstance().getAppKey())));
		sendGetRequest(listener, context, postPair, "/api/v1/regist",true);
	}
	public static void loginGame(
			SdkHttpListener listener, Context context,
			String account,
			String token, 
			String uid,
			String isvisitor)
	{
		ArrayList<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(addPostPair("account", account));
		postPair.add(addPostPair("token", token));
		postPair.add(addPostPair("uid", uid));
		postPair.add(addPostPair("isvisitor", isvisitor));
		postPair.add(addPostPair("sign", getSign(postPair,TSIDataSDK.getInstance().getAppKey())));
		sendGetRequest(listener, context, postPair, "/api/v1/login",true);
	}
	public static void createRole(
			SdkHttpListener listener, Context context,
			String token, 
			String account,
			String roname,
			String uid,
			String isvisitor)
	{
		ArrayList<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(addPostPair("account", account));
		postPair.add(addPostPair("token", token));
		postPair.add(addPostPair("uid", uid));
		postPair.add(addPostPair("isvisitor", isvisitor));
		// roname is added after isvisitor here, but getSign and the query string both sort by
		// name, so list position has no effect.
		postPair.add(addPostPair("roname", roname));
		postPair.add(addPostPair("sign", getSign(postPair,TSIDataSDK.getInstance().getAppKey())));
		sendGetRequest(listener, context, postPair, "/api/v1/createrole",true);
	}
	public static void bindPhone(
			SdkHttpListener listener, Context context,
			String token,
			String account, 
			String uid)
	{
		ArrayList<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(addPostPair("account", account));
		postPair.add(addPostPair("token", token));
		postPair.add(addPostPair("uid", uid));
		postPair.add(addPostPair("sign", getSign(postPair,TSIDataSDK.getInstance().getAppKey())));
		sendGetRequest(listener, context, postPair, "/api/v1/binding",true);
	}
	public static void heartBeat(
			SdkHttpListener listener, Context context,
			String token, 
			String account,
			String uid, 
			String isruninbg,
			String isvisitor)
	{
		ArrayList<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(addPostPair("account", account));
		postPair.add(addPostPair("isruninbg", isruninbg));
		postPair.add(addPostPair("isvisitor", isvisitor));
		postPair.add(addPostPair("token", token));
		postPair.add(addPostPair("uid", uid));
		postPair.add(addPostPair("sign", getSign(postPair,TSIDataSDK.getInstance().getAppKey())));
		sendGetRequest(listener, context, postPair, "/api/v1/heartbeat",true);
	}
	public static void offLine(
			SdkHttpListener listener, Context context,
			String token, 
			String account,
			String uid, 
			String isvisitor)
	{
		ArrayList<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(addPostPair("account", account));
		postPair.add(addPostPair("token", token));
		postPair.add(addPostPair("uid", uid));
		postPair.add(addPostPair("isvisitor", isvisitor));
		postPair.add(addPostPair("sign", getSign(postPair,TSIDataSDK.getInstance().getAppKey())));
		sendGetRequest(listener, context, postPair, "/api/v1/offline",true);
	}
	public static void step(
			SdkHttpListener listener, Context context,
			String token, 
			String account,
			String uid, 
			String isvisitor,
			String stepid,
			String stepdesc)
	{
		ArrayList<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(addPostPair("account", account));
		postPair.add(addPostPair("token", token));
		postPair.add(addPostPair("uid", uid));
		postPair.add(addPostPair("isvisitor", isvisitor));
		postPair.add(addPostPair("stepid", stepid));
		// stepdesc is free text; methodGetParams URI-encodes it for the query string, while
		// getSign signs the raw value.
		postPair.add(addPostPair("stepdesc", stepdesc));
		
		postPair.add(addPostPair("sign", getSign(postPair,TSIDataSDK.getInstance().getAppKey())));
		sendGetRequest(listener, context, postPair, "/api/v1/step",true);
		
	}
	public static void rechargeDone(
			SdkHttpListener listener, Context context,
			String token, 
			String account,
			String uid, 
			String isvisitor,
			String tsioid,
			String cent,
			String serverid,
			String oid,
			String payway,
			String itemid,
			String itemname,
			String userdata,
			String status,
			String faildesc
			){
		ArrayList<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(addPostPair("account", account));
		postPair.add(addPostPair("token", token));
		postPair.add(addPostPair("uid", uid));
		postPair.add(addPostPair("isvisitor", isvisitor));
		postPair.add(addPostPair("tsioid", tsioid));
		postPair.add(addPostPair("cent", cent));
		postPair.add(addPostPair("serverid", serverid));
		postPair.add(addPostPair("oid", oid));
		postPair.add(addPostPair("payway", payway));
		postPair.add(addPostPair("itemid", itemid));
		postPair.add(addPostPair("itemname", itemname));
		postPair.add(addPostPair("userdata", userdata));
		postPair.add(addPostPair("status", status));
		postPair.add(addPostPair("faildesc", faildesc));
		// The signed seed joins the fourteen values in name order: account, cent, faildesc,
		// isvisitor, itemid, itemname, oid, payway, serverid, status, token, tsioid, uid,
		// userdata, then the key.
		postPair.add(addPostPair("sign", getSign(postPair,TSIDataSDK.getInstance().getAppKey())));
		sendGetRequest(listener, context, postPair, "/api/v1/recharge",true);
	}
	/**
	 * sign的生成规则为：
	 * 1.将客户端需要提交的参数名进行按字典顺序排序；
	 * 2.根据排序提交参数值，加入请求中；
	 * 3.最后追加约定好的key，再进行MD5签名
	 * @param pairList 提交参数
	 * @param gameKey 应用密钥
	 * @return MD5签名
	 */
	public static String getSign(ArrayList<NameValuePair> pairList, String gameKey){
		// Pairs go into a HashMap, so a repeated name keeps only its last value.
		Map<String, String> params = new HashMap<String,String>() ;
		for(NameValuePair nameValuePair : pairList){
			params.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		// Dropping sign means a list that already holds its sign pair yields the same signature,
		// so a finished list can be re-signed for checking.
		params.remove("sign");
		List<String> keyList = new ArrayList<String>(params.keySet());
		// Collections.sort uses String.compareTo, which orders by UTF-16 code, so uppercase names
		// sort before lowercase ones.
		Collections.sort(keyList);//s在指定列表上按字典顺序进行升序排序
		
		StringBuffer sb = new StringBuffer();
		int idx = 0, len = keyList.size();
		// Values are joined with "|" in key order, and a null value is appended as the text null;
		// e.g. account=a, token=t, uid=7 gives a|t|7.
		for(String key : keyList ){
			String valueStr = params.get(key);
			//最后一个不加|
			if(idx == len-1){
				sb.append(valueStr);
			}else{
				sb.append(valueStr).append("|");
			}
			++idx;
		}
		// The key follows one more "|", so with key K the example seed is a|t|7|K, and an empty
		// list gives |K.
		String seed = sb.toString()+"|"+gameKey;
		
		// The seed text goes to MD5.getMD5Str and its result is returned unchanged.
		return MD5.getMD5Str(seed);
	}
	/**
	 * 生成GET请求参数
	 */
	public static String methodGetParams(ArrayList<NameValuePair> pairList){
		// As in getSign, a repeated name keeps its last value, but sign is not removed here, so it
		// appears in the query.
		Map<String, String> params = new HashMap<String,String>() ;
		for(NameValuePair nameValuePair : pairList){
			params.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		List<String> keyList = new ArrayList<String>(params.keySet());
		Collections.sort(keyList);//s在指定列表上按字典顺序进行升序排序
		
		StringBuffer sb = new StringBuffer();
		int idx = 0, len = keyList.size();
		for(String key : keyList ){
			// Only values go through Uri.encode; names are appended as they are, e.g. stepdesc "a
			// b" becomes stepdesc=a%20b.
			String valueStr = Uri.encode(params.get(key));
			//最后一个不加&
			if(idx == len-1){
				sb.append(key).append("=").append(valueStr);
			}else{
				sb.append(key).append("=").append(valueStr).append("&");
			}
			++idx;
		}
		// An empty list returns an empty string, which leaves the URL ending in "?".
		return sb.toString();
	}
	
	public static NameValuePair addPostPair(String key,String value){
		return new BasicNameValuePair(key,value);
	}
}
