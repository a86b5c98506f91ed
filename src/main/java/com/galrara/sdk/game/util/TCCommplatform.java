/*
 * Exposes the SDK's entry points to a game through one lazily created shared instance. tcInit
 * saves the init parameters, and later calls read them back from preferences to build intents for
 * the login, bind, account-info and recharge activities. Listeners passed to tcLogin, tcBalance
 * and tcRecharge, or set through the setters, are kept in fields and handed out by the getters.
 * Login status is an int kept in preferences by TCSharedPreferencesUtils: logout and quit write
 * 32, and tcRecharge and openUserCenter branch on it. tcInit has to run first, because the other
 * calls only read what it stored and otherwise get empty defaults.
 */
package com.galrara.sdk.game.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galrara.sdk.game.activity.UserCenterActivity;
import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.bean.TCInitInfo;
import com.galrara.sdk.game.bean.TCUser;

public class TCCommplatform {
	
	private static final String TAG = "TCCommplatform";
	/**
	 * The constructor is private, so getInstance is the only way to get an instance, and every
	 * caller shares this one object and its listener fields.
	 */
	private static TCCommplatform mTCCommplatform = null;
	/**
	 * Each new call or setter overwrites the matching field, so only the most recent listener of
	 * each kind is kept.
	 */
	private OnLoginProcessListener mOnLoginProcessListener;
	public OnBalanceProcessListener mOnBalanceProcessListener;
	private OnLogoutOrBindListener onLogoutOrBindListener;
	private OnPayStatusListener mOnPayStatusListener;
	
	public static TCCommplatform getInstance() {
		if (mTCCommplatform == null) {
			mTCCommplatform = new TCCommplatform();
		}
		return mTCCommplatform;
	}
	
	private TCCommplatform() {}

	/**
	 * 初始化天成SDK，保存初始化参数
	 * @param initInfo 初始化参数，sc与sr不能为空
	 * */
	public void tcInit(Context context, TCInitInfo initInfo) {
		// TextUtils.isEmpty is true for both null and "", so a missing sc or sr is rejected, and
		// the values saved by an earlier successful init stay in place.
		if (initInfo == null || TextUtils.isEmpty(initInfo.getSc()) || TextUtils.isEmpty(initInfo.getSr())) {
			Log.e(TAG, "天成sdk 初始化参数异常，初始化失败");
			return;
		}
		// Orientation, sc, sn, sr and at are persisted, so later calls that only get a Context can
		// rebuild the same TCInitInfo.
		TCSharedPreferencesUtils.storeInitInfo(context, initInfo);
	}

	/**
	 * 用户登录
	 * @param listener
	 * */
	public void tcLogin(Context context, OnLoginProcessListener listener) {
		// The listener is stored before the launch and stays available through
		// getOnLoginProcessListener even if the launch is skipped.
		mOnLoginProcessListener = listener;
		TCInitInfo initInfo = TCSharedPreferencesUtils.fetchInitInfo(context);
		if (initInfo == null) {
			Log.e(TAG, "天成sdk登录参数异常,登录失败");
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra("SCValue", initInfo.getSc());
	        mIntent.putExtra("ServerNO", initInfo.getSn());
	        mIntent.putExtra("sr", initInfo.getSr());
	        mIntent.putExtra("at", initInfo.getAt());
	        // visitor_bind false marks the normal login flow. tcBind launches the same
	        // FirstLoginActivity with true, and passes neither sr nor at.
	        mIntent.putExtra("visitor_bind",false);
	        // The target is named by a class string inside the host package, so the activity has
	        // to be declared in the app manifest under exactly that name.
	        mIntent.setClassName(context.getPackageName(), "com.galrara.sdk.game.activity.FirstLoginActivity");
	        context.startActivity(mIntent);
		}
	}

	public OnLoginProcessListener getOnLoginProcessListener() {
		return mOnLoginProcessListener;
	}

	/**
	 * 游客登录后，绑定正式账号。
	 * */
	public void tcBind(Context context) {
		TCInitInfo initInfo = TCSharedPreferencesUtils.fetchInitInfo(context);
		if (initInfo == null) {
			Log.e(TAG, "参数异常,绑定失败");
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra("SCValue", initInfo.getSc());
	        mIntent.putExtra("ServerNO", initInfo.getSn());
	        mIntent.putExtra("visitor_bind",true);
	        mIntent.setClassName(context.getPackageName(), "com.galrara.sdk.game.activity.FirstLoginActivity");
	        context.startActivity(mIntent);
		}
	}
	
	/**
	 * 打开账号信息页面
	 * @param show 传给页面的Show参数
	 * */
	public void tcLogoutAndBandEmail(Context context,String sc, boolean show) {
		TCInitInfo initInfo = TCSharedPreferencesUtils.fetchInitInfo(context);
		Intent mIntent = new Intent();
		// SCValue is read from the stored init info, and the show flag is forwarded unchanged
		// under the key Show.
		mIntent.putExtra("SCValue", initInfo.getSc());
		mIntent.putExtra("Show", show);
		mIntent.setClassName(context.getPackageName(), "com.galrara.sdk.game.activity.UserInfoActivity");
		context.startActivity(mIntent);
	}
	
	/**
	 * 退出登录
	 * @param context 上下文
	 * */
	public void tcLogout(Context context) {
		// AutoLogin is set to -1 in the same galrara_sdk file before the status write. commit
		// writes synchronously, and the lk, bk and id entries are left untouched.
		SharedPreferences prefs = context.getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AutoLogin", -1);
		editor.commit();
		//保存登出状态
		TCSharedPreferencesUtils.storeLoginStatus(context, 32);
		//回调函数
		if (onLogoutOrBindListener != null){
			// Code 0 goes to the listener registered through setOnLogoutOrBindListener. If none is
			// set, logout still completes without any callback.
			onLogoutOrBindListener.finishLogoutProcess(0);
		}
	}
	
	public OnLogoutOrBindListener getOnLogoutOrBindListener() {
		return onLogoutOrBindListener;
	}

	public void setOnLogoutOrBindListener(
			OnLogoutOrBindListener onLogoutOrBindListener) {
		this.onLogoutOrBindListener = onLogoutOrBindListener;
	}
	
	/**
	 * 退出游戏
	 * @param context 上下文
	 * */
	public void tcQuit(Context context) {
		//保存登出状态
		TCSharedPreferencesUtils.storeLoginStatus(context, 32);
	}

	/**
	 * 获取用户登录状态
	 * @param mContext 上下文
	 * */
	public int fetchUserLoginStatus(Context mContext) {
		// Returns 32 when no status was ever stored, which is the same value logout and quit
		// write.
		return TCSharedPreferencesUtils.fetchLoginStatus(mContext);
	}
	
	/**
	 * 查询用户货币余额
	 * @param context 上下文
	 * @param sc 游戏编码
	 * @param listener 
	 * */
	public void tcBalance(Context context, String sc, OnBalanceProcessListener listener) {
		mOnBalanceProcessListener = listener;
		RequestBalance mSelectBalance = new RequestBalance(context, sc);
		// A new RequestBalance is built on each call with the given game code. The listener stays
		// reachable through getOnBalanceProcessListener.
		mSelectBalance.select();
	}

	public OnBalanceProcessListener getOnBalanceProcessListener() {
		return mOnBalanceProcessListener;
	}
	
	/**
	 * 查询是否绑定邮箱
	 * @param context 上下文
	 * @param sc 游戏编码
	 * */
	public void tcIsBandEmail(Context context, String sc) {
		IsBindEmailDialog mIsBindEmailDialog = new IsBindEmailDialog(context, sc);
		// A new dialog object is created on each call and select runs right away. No listener is
		// registered here.
		mIsBindEmailDialog.select();
	}
	
	/**
	 * 充值接口，充值、兑换接口。
	 * @param context 上下文
	 * @param gameInfo 游戏上下文参数
	 * @param payInfo 支付参数
	 * @param listener 充值成功与失败回调
	 * */
	public void tcRecharge(Context context, GameInfo gameInfo, PayInfo payInfo, OnPayStatusListener listener) {
		// Returns before the listener field is touched, so with a null argument the previous pay
		// listener stays registered.
		if(gameInfo==null||payInfo==null){
			return;
		}
		mOnPayStatusListener = listener;
		int loginSuccess = TCCommplatform.getInstance().fetchUserLoginStatus(context);
		// With status 33, SwapRechargeActivity is launched with both parcels. With 34, the
		// guest-account toast is shown. Any other value, including 32 after logout or by default,
		// shows the not-logged-in toast.
		if (loginSuccess == 33) {
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			// Both objects travel as Parcelables under the keys gameInfo and payInfo, which is why
			// GameInfo and PayInfo have to implement Parcelable.
			mBundle.putParcelable("gameInfo", gameInfo);
			mBundle.putParcelable("payInfo", payInfo);
			mIntent.putExtras(mBundle);
			mIntent.setClassName(context.getPackageName(), "com.galrara.sdk.game.activity.SwapRechargeActivity");
			context.startActivity(mIntent);
		} else if (loginSuccess == 34) {
			Toast.makeText(context, "游客账号无法充值，请绑定正式账号后再试！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "玩家未登录！", Toast.LENGTH_SHORT).show();
		}
	}

	public OnPayStatusListener getOnPayStatusListener() {
		return mOnPayStatusListener;
	}

	public void setOnPayStatusListener(OnPayStatusListener listener) {
		this.mOnPayStatusListener = listener;
	}
	
	/**
	 * 用户中心
	 * @param context 上下文
	 * */
    public void openUserCenter(Context context) {
    	int isLogin = TCCommplatform.getInstance().fetchUserLoginStatus(context);
    	// Unlike recharge, both 33 and 34 are accepted here, so guest accounts can still open the
    	// user center.
    	if ((isLogin == 33) || (isLogin == 34)) {
    		Intent intent = new Intent(context, UserCenterActivity.class);
    		context.startActivity(intent);
    	} else {
    		Toast.makeText(context, "玩家未登录！", Toast.LENGTH_SHORT).show();
    	}
    }
	
	/**
	 * 游戏登录回调
	 * */
	public interface OnLoginProcessListener {
		void finishLoginProcess(int code, TCUser user);
	}
	
	/**
	 * 退出账号与绑定回调接口
	 * */
	public interface OnLogoutOrBindListener {
		//退出账号回调
		void finishLogoutProcess(int code);
		//绑定回调
		void finishBindProcess(int code);
	}
	
	/**
	 * 查询玩家余额
	 * */
	public interface OnBalanceProcessListener {
		void finishBalanceProcess(int code);
	}
	
	/**
	 * 支付回调接口
	 * */
	public interface OnPayStatusListener {
		void checkStatus(int PaymentStatus);
	}
}
