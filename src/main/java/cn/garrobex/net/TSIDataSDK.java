/*
 * Reports a game's lifecycle events (start, register, login, role creation, phone binding,
 * heartbeat, offline, steps, recharge) to a backend through NetHelper. One lazily created instance
 * holds the shared identity and session state. App id, key, channel and version come from init or
 * the setters; when empty, they fall back to manifest meta-data read by PackageManagerPlugin.
 * startGame must succeed first: it stores the session token that later requests send, and the
 * heartbeat interval that starts a repeating alarm broadcasting to HeartbeatReceiver. Every
 * request is skipped silently when no app key resolves, and every callback toasts on an empty
 * body, logs on code SUCCESS and prints the server's msg otherwise.
 */
package cn.garrobex.net;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import cn.garrobex.net.utils.LogUtil;

import java.util.Calendar;

public class TSIDataSDK {

	/**
	 * Values for the isvisitor parameters and the invisitor field.
	 */
	public static final String ISVISITOR = "1";
	public static final String UNVISITOR = "0";
	public static final String ISRUNING = "1"; // 游戏是否运行中:0-否1-是
	public static final String UNRUNING = "0";
	/**
	 * Compared with the integer "code" field of every server response.
	 */
	public final static int SUCCESS = 0;
	/**
	 * Shared instance; the public methods read and write state through getInstance() rather than
	 * this.
	 */
	private static TSIDataSDK instance;
	/**
	 * Used for meta-data fallbacks, toasts and every NetHelper call, so init must set it before
	 * any of these run.
	 */
	private Activity context;
	private String appid;
	private String appKey;
	private String appVer;
	private String p;// 推广渠道
	private String sdkVer;
	private String account;// 用户帐号
	private String uid;// 用户自有平台帐号ID
	/**
	 * Filled only by a successful startGame response and sent with every later request; null until
	 * then.
	 */
	private String token;
	private String heartbeat;// 心跳间隔时间（分钟）
	private String invisitor;// 是否是游客：0-否1-是

	/**
	 * Kept so stopAlarmManager can cancel the heartbeat alarm started by startAlarmManager.
	 */
	private PendingIntent pendingIntent;

	/**
	 * Created on the first call, then reused for the life of the process.
	 */
	public static TSIDataSDK getInstance() {
		if (instance == null) {
			instance = new TSIDataSDK();
		}
		return instance;
	}

	/**
	 * Returns "" instead of null when unset, as do the uid and invisitor getters.
	 */
	public String getAccount() {
		return StringUtils.isEmpty(account) ? "" : account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUid() {
		return StringUtils.isEmpty(uid) ? "" : uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getInvisitor() {
		return StringUtils.isEmpty(invisitor) ? "" : invisitor;
	}

	public void setInvisitor(String invisitor) {
		this.invisitor = invisitor;
	}

	/**
	 * Unlike the other getters, this one can return null, because the token exists only after
	 * startGame succeeds.
	 */
	public String getToken() {

		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * A value set by init or the setter wins; otherwise the TSI_APPID meta-data is read on every
	 * call, and "" is returned if that is empty too.
	 */
	public String getAppid() {
		if (!StringUtils.isEmpty(appid)) {
			return appid;
		}
		String value = PackageManagerPlugin.getMetaDataValue(context,
				"TSI_APPID");
		return StringUtils.isEmpty(value) ? "" : value;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * Same fallback as getAppid, using TSI_APPKEY; every request method is gated on this value
	 * being non-empty.
	 */
	public String getAppKey() {
		if (!StringUtils.isEmpty(appKey)) {
			return appKey;
		}
		String value = PackageManagerPlugin.getMetaDataValue(context,
				"TSI_APPKEY");
		return StringUtils.isEmpty(value) ? "" : value;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * Falls back to the package's version when no version was set.
	 */
	public String getAppVer() {
		if (!StringUtils.isEmpty(appVer)) {
			return appVer;
		}
		String value = PackageManagerPlugin.getAppVersion(context);
		return StringUtils.isEmpty(value) ? "" : value;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public String getSdkVer() {
		return "v1.0.0";
	}

	/**
	 * Writes through getInstance(), so the values land on the shared instance whichever object
	 * receives the call. The version is read from the package now rather than left to the getter's
	 * fallback.
	 */
	public void init(Activity context, String p, String appid, String appKey) {
		TSIDataSDK.getInstance().setAppid(appid);
		TSIDataSDK.getInstance().setAppKey(appKey);
		String appVer = PackageManagerPlugin.getAppVersion(context);
		TSIDataSDK.getInstance().setAppVer(appVer);
		TSIDataSDK.getInstance().setContext(context);
		TSIDataSDK.getInstance().setP(p);
	}

	/**
	 * Sets only the context, so app id, key and channel come from manifest meta-data.
	 */
	public void init(Activity context) {
		TSIDataSDK.getInstance().setContext(context);
	}

	/**
	 * Interval in minutes as a string, taken from the startGame response and parsed by
	 * startAlarmManager.
	 */
	public String getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(String heartbeat) {
		this.heartbeat = heartbeat;
	}

	/**
	 * Channel; falls back to TSI_P meta-data, then "".
	 */
	public String getP() {
		if (!StringUtils.isEmpty(p)) {
			return p;
		}
		String value = PackageManagerPlugin.getMetaDataValue(context, "TSI_P");
		return StringUtils.isEmpty(value) ? "" : value;
	}

	public void setP(String p) {
		this.p = p;
	}

	/**
	 * Requires heartbeat to hold an integer string: parseInt throws NumberFormatException if it is
	 * null or non-numeric. In practice this means calling it only after startGame succeeds.
	 */
	public void startAlarmManager(Activity context) {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			// 设置定时器
			Calendar calendar = Calendar.getInstance();
			// The first broadcast is due immediately; later ones follow at the heartbeat interval.
			calendar.setTimeInMillis(System.currentTimeMillis());

			Intent intent = new Intent(context, HeartbeatReceiver.class);
			// Request code 0 and flags 0 on the application context give a PendingIntent matching
			// any earlier one for this receiver, so a repeat call replaces the existing alarm
			// instead of adding another.
			PendingIntent pendingintent = PendingIntent.getBroadcast(
					context.getApplicationContext(), 0, intent, 0);
			TSIDataSDK.getInstance().setPendingIntent(pendingintent);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			int hb = Integer
					.parseInt(TSIDataSDK.getInstance().getHeartbeat());
			// Minutes to milliseconds, e.g. heartbeat "5" gives 5 * 1000 * 60 = 300000 ms between
			// broadcasts.
			long addtime = hb * 1000 * 60;
			// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar
					.getTimeInMillis(), addtime, pendingintent);
		}
	}

	/**
	 * Does nothing if startAlarmManager never ran, since the stored PendingIntent is then null.
	 */
	public void stopAlarmManager() {

		PendingIntent pendingintent = TSIDataSDK.getInstance()
				.getPendingIntent();
		if (pendingintent != null) {
			pendingintent.cancel();
		}
	}

	/**
	 * Opens the session; the later requests send the token this call stores.
	 */
	public void startGame() {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			SdkHttpListener listener = new SdkHttpListener() {

				@Override
				public void onResponse(String s) {
					if (StringUtils.isEmpty(s)) {

						Toast.makeText(TSIDataSDK.getInstance().getContext(),
								"请求网络错误！", 1000).show();
					} else {
						LogUtil.i("startGame");
						LogUtil.i(s);
						JSONObject jsonObj = JSONObject.parseObject(s);
						int code = jsonObj.getIntValue("code");
						// Token and heartbeat are stored before the alarm starts because
						// startAlarmManager parses the heartbeat field.
						if (code == SUCCESS) {
							JSONObject data = jsonObj.getJSONObject("data");
							String token = data.getString("token");
							String htbeat = data.getString("heartbeat");
							TSIDataSDK.getInstance().setToken(token);
							TSIDataSDK.getInstance().setHeartbeat(htbeat);
							// Uses the stored context, as the callback has no Activity of its own.
							startAlarmManager(TSIDataSDK.getInstance()
									.getContext());
						} else {
							String msg = jsonObj.getString("msg");
							System.out.println(msg);
						}
					}
				}

				@Override
				public void onCancelled() {
				}
			};
			// Sends channel, app id and app version but no token, since none exists yet.
			NetHelper.startGame(listener, TSIDataSDK.getInstance().getContext(),
					TSIDataSDK.getInstance().getP(), TSIDataSDK.getInstance()
							.getAppid(), TSIDataSDK.getInstance().getAppVer());
		}
	}

	/**
	 * Account and uid are stored only after the server answers with code SUCCESS; a failed or
	 * empty response leaves the earlier values.
	 */
	public void regster(final String account, final String uid) {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			SdkHttpListener listener = new SdkHttpListener() {

				@Override
				public void onResponse(String s) {
					if (StringUtils.isEmpty(s)) {

						Toast.makeText(TSIDataSDK.getInstance().getContext(),
								"请求网络错误！", 1000).show();
					} else {
						JSONObject jsonObj = JSONObject.parseObject(s);
						int code = jsonObj.getIntValue("code");
						if (code == SUCCESS) {
							LogUtil.i(s);
							TSIDataSDK.getInstance().setAccount(account);
							TSIDataSDK.getInstance().setUid(uid);
						} else {
							String msg = jsonObj.getString("msg");
							System.out.println(msg);
						}
					}
				}

				@Override
				public void onCancelled() {
				}
			};
			NetHelper.registerGame(listener, TSIDataSDK.getInstance()
					.getContext(), account, uid);
		}
	}

	/**
	 * Sends the current token, so a call made before startGame succeeds sends null. On success it
	 * stores account, uid and visitor flag.
	 */
	public void login(final String account, final String uid,
			final String isvisitor) {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			SdkHttpListener listener = new SdkHttpListener() {

				@Override
				public void onResponse(String s) {
					if (StringUtils.isEmpty(s)) {

						Toast.makeText(TSIDataSDK.getInstance().getContext(),
								"请求网络错误！", 1000).show();
					} else {
						JSONObject jsonObj = JSONObject.parseObject(s);
						int code = jsonObj.getIntValue("code");
						if (code == SUCCESS) {
							LogUtil.i(s);
							TSIDataSDK.getInstance().setAccount(account);

							TSIDataSDK.getInstance().setUid(uid);
							TSIDataSDK.getInstance().setInvisitor(isvisitor);
						} else {
							String msg = jsonObj.getString("msg");
							System.out.println(msg);
						}
					}
				}

				@Override
				public void onCancelled() {
				}
			};
			NetHelper.loginGame(listener, TSIDataSDK.getInstance().getContext(),
					account, TSIDataSDK.getInstance().getToken(), uid,
					isvisitor);
		}
	}

	/**
	 * Reports role creation with the session token; the response changes no local state.
	 */
	public void createRole(final String account, String roleName, String uid,
			String isvisitor) {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			SdkHttpListener listener = new SdkHttpListener() {

				@Override
				public void onResponse(String s) {
					if (StringUtils.isEmpty(s)) {

						Toast.makeText(TSIDataSDK.getInstance().getContext(),
								"请求网络错误！", 1000).show();
					} else {
						JSONObject jsonObj = JSONObject.parseObject(s);
						int code = jsonObj.getIntValue("code");
						if (code == SUCCESS) {
							LogUtil.i(s);
						} else {
							String msg = jsonObj.getString("msg");
							System.out.println(msg);
						}
					}
				}

				@Override
				public void onCancelled() {
				}
			};
			NetHelper.createRole(listener, TSIDataSDK.getInstance().getContext(),
					TSIDataSDK.getInstance().getToken(), account, roleName,
					uid, isvisitor);
		}
	}

	/**
	 * Reports a phone binding; like createRole, it only logs or prints the response.
	 */
	public void binding(final String account, String uid) {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			SdkHttpListener listener = new SdkHttpListener() {

				@Override
				public void onResponse(String s) {
					if (StringUtils.isEmpty(s)) {

						Toast.makeText(TSIDataSDK.getInstance().getContext(),
								"请求网络错误！", 1000).show();
					} else {
						JSONObject jsonObj = JSONObject.parseObject(s);
						int code = jsonObj.getIntValue("code");
						if (code == SUCCESS) {
							LogUtil.i(s);
						} else {
							String msg = jsonObj.getString("msg");
							System.out.println(msg);
						}
					}
				}

				@Override
				public void onCancelled() {
				}
			};
			NetHelper.bindPhone(listener, TSIDataSDK.getInstance().getContext(),
					TSIDataSDK.getInstance().getToken(), account, uid);
		}
	}

	/**
	 * isruning takes ISRUNING or UNRUNING; the response is only logged.
	 */
	public void heartbeat(final String account, String uid, String isruning,
			String isvisitor) {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			SdkHttpListener listener = new SdkHttpListener() {

				@Override
				public void onResponse(String s) {
					if (StringUtils.isEmpty(s)) {
						Toast.makeText(TSIDataSDK.getInstance().getContext(),
								"请求网络错误！", 1000).show();
					} else {
						LogUtil.i("heartbeat");
						LogUtil.i(s);
						JSONObject jsonObj = JSONObject.parseObject(s);
						int code = jsonObj.getIntValue("code");
						if (code == SUCCESS) {
							LogUtil.i(s);
						} else {
							String msg = jsonObj.getString("msg");
							System.out.println(msg);
						}
					}
				}

				@Override
				public void onCancelled() {
				}
			};
			NetHelper.heartBeat(listener, TSIDataSDK.getInstance().getContext(),
					TSIDataSDK.getInstance().getToken(), account, uid,
					isruning, isvisitor);
		}
	}

	/**
	 * Reports that the player went offline; the heartbeat alarm is not stopped here, which needs a
	 * separate stopAlarmManager call.
	 */
	public void offline(final String account, String uid, String isvisitor) {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			SdkHttpListener listener = new SdkHttpListener() {

				@Override
				public void onResponse(String s) {
					if (StringUtils.isEmpty(s)) {

						Toast.makeText(TSIDataSDK.getInstance().getContext(),
								"请求网络错误！", 1000).show();
					} else {
						JSONObject jsonObj = JSONObject.parseObject(s);
						int code = jsonObj.getIntValue("code");
						if (code == SUCCESS) {
							LogUtil.i(s);
						} else {
							String msg = jsonObj.getString("msg");
							System.out.println(msg);
						}
					}
				}

				@Override
				public void onCancelled() {
				}
			};
			NetHelper.offLine(listener, TSIDataSDK.getInstance().getContext(),
					TSIDataSDK.getInstance().getToken(), account, uid,
					isvisitor);
		}
	}

	/**
	 * Reports a progress step identified by stepId with its description.
	 */
	public void step(final String account, String uid, String isvisitor,
			String stepId, String stepDesc) {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			SdkHttpListener listener = new SdkHttpListener() {

				@Override
				public void onResponse(String s) {
					if (StringUtils.isEmpty(s)) {

						Toast.makeText(TSIDataSDK.getInstance().getContext(),
								"请求网络错误！", 1000).show();
					} else {
						JSONObject jsonObj = JSONObject.parseObject(s);
						int code = jsonObj.getIntValue("code");
						if (code == SUCCESS) {
							LogUtil.i(s);
						} else {
							String msg = jsonObj.getString("msg");
							System.out.println(msg);
						}
					}
				}

				@Override
				public void onCancelled() {
				}
			};
			NetHelper.step(listener, TSIDataSDK.getInstance().getContext(),
					TSIDataSDK.getInstance().getToken(), account, uid,
					isvisitor, stepId, stepDesc);
		}
	}

	/**
	 * Forwards all order fields unchanged and in this order; amounts and status stay strings and
	 * are not checked here.
	 */
	public void rechargeDone(final String account, String uid,
			String isvisitor, String tsoid, String cent, String serverId,
			String oid, String payway, String itemid, String itemname,
			String userdata, String status, String faildesc) {
		String appkey = TSIDataSDK.getInstance().getAppKey();
		if (!StringUtils.isEmpty(appkey)) {
			SdkHttpListener listener = new SdkHttpListener() {

				@Override
				public void onResponse(String s) {
					if (StringUtils.isEmpty(s)) {

						Toast.makeText(TSIDataSDK.getInstance().getContext(),
								"请求网络错误！", 1000).show();
					} else {
						JSONObject jsonObj = JSONObject.parseObject(s);
						int code = jsonObj.getIntValue("code");
						if (code == SUCCESS) {
							LogUtil.i(s);
						} else {
							String msg = jsonObj.getString("msg");
							System.out.println(msg);
						}
					}
				}

				@Override
				public void onCancelled() {
				}
			};
			NetHelper.rechargeDone(listener, TSIDataSDK.getInstance()
					.getContext(), TSIDataSDK.getInstance().getToken(),
					account, uid, isvisitor, tsoid, cent, serverId, oid,
					payway, itemid, itemname, userdata, status, faildesc);
		}
	}

	/**
	 * Null until startAlarmManager has run with a non-empty app key.
	 */
	public PendingIntent getPendingIntent() {
		return pendingIntent;
	}

	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}
}
