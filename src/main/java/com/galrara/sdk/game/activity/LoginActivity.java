/*
 * Drives the SDK login screen. On creation it loads saved values from the galrara_sdk preferences,
 * then either starts a delayed automatic login or builds the form. A form login first sends a
 * captcha request, and setBitmapUI then shows a captcha dialog, logs in at once, or reports an
 * error. conLoginHttp sends the login, and setHeaderUI decrypts the reply, stores credentials and
 * flags, and passes a TCUser to the TCCommplatform login listener. When visitor_bind is set, the
 * login button runs conBindHttp instead, and setUI acts only in that mode.
 */
package com.galrara.sdk.game.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrara.sdk.game.bean.ResCommon;
import com.galrara.sdk.game.bean.TCUser;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.TCCommplatform;
import com.galrara.sdk.game.util.TCSharedPreferencesUtils;
import com.galrara.sdk.game.util.Utils;

import java.util.Map;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	
	private final static String TAG = "LoginActivity";
	/** 是否需要访客登录功能 */
	private boolean isNeedVisitor;
	/** 用户名 */
	private String userName = "";
	/** 密码 */
	private String password = "";
	/** lk*/
	private String lk = "";
	/** 是否自动登录 */
	private int autoLogin = -1;
	/**
	 * Read from the sr preference and sent unchanged as the sr login parameter.
	 */
	private String sr;
	/**
	 * Loaded from the SCValue preference and sent as fid for the captcha and as sc for login and
	 * bind. It is cleared and stored empty after a successful login.
	 */
	private String scValue = "";
	/** 验证码ID */
	private String tid = "";
	/** 验证码 */
	private EditText mVerificationCode;
	
	/**
	 * Taken from the visitor_bind preference. When true, the login button binds the entered
	 * account instead of logging in, auto-login is skipped, and setUI processes replies.
	 */
	private boolean isVisitorBind ;
	/** 登录方式 */
	private int lt = -1;
	
	/**
	 * Captcha image copied from the BitmapAsyncTask result; tcVerificationCode reads it, so it
	 * must be set first.
	 */
	private Bitmap bitmap = null;
	
	private Map<String,Object> mMap = null;
	
	/** 快速注册 */
	private Button mQuickRegister;
	
	/** 登录 */
	private Button mLogin;
	/** 游客登录 */
	private Button mLoginVisitor;
	
	
	/** 用户名 */
	private EditText mUserName;
	
	/** 密码 */
	private EditText mPassword;
	/** 自动登录选择按钮 */
	private CheckBox mAutoLogin;
	
	/** 忘记密码 */
	private TextView mForgetPassword;
	
	private TextView mEmptyTextView;
	
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	private HeaderAsyncTask mAsyncTask;
	private BitmapAsyncTask mBitmapAsyncTask ;
	
	/**
	 * Reused if already non-null and started only from getAutoLogin.
	 */
	private Thread mThread = null;
	/**
	 * Set just before each request and cleared by the matching result handler, back press or
	 * onDestroy, so each reply is processed at most once and late replies are ignored.
	 */
	private boolean isBitmapConnection = false;
	private boolean isConnection = false;
	/**
	 * Loaded from the ServerNO preference and sent as sn.
	 */
	private int serverNo=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//用于我邀请好友
		int mark = getIntent().getIntExtra("InviteFriendsMark", -1);
		sharedPreferences = getSharedPreferences("galrara_sdk", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		isVisitorBind = sharedPreferences.getBoolean("visitor_bind", false);
		isNeedVisitor = sharedPreferences.getBoolean("isNeedVisitor", true);
		
		userName = sharedPreferences.getString("id", "");
		password = sharedPreferences.getString("pw", "");
		scValue = sharedPreferences.getString("SCValue", "");
		serverNo = sharedPreferences.getInt("ServerNO", 0);
		sr = sharedPreferences.getString("sr", "");
		lk = sharedPreferences.getString("lk", "");
		// The stored pw was written with Utils.encrypt keyed by mDeviceId in setHeaderUI and
		// setUI, so it is decrypted here; an empty value is left as is.
		if(!TextUtils.isEmpty(password)){
			password = Utils.decrypt(password, mDeviceId);
		}
		
		// When opened with InviteFriendsMark 1, the saved AutoLogin flag is not read, so autoLogin
		// stays -1 and the form is always shown.
		if(mark != 1){
			autoLogin = sharedPreferences.getInt("AutoLogin", -1);
		}
		// Auto-login needs the saved flag equal to 1, no pending visitor bind and a stored user
		// name; otherwise the form is built.
		if(autoLogin == 1 && !isVisitorBind && !TextUtils.isEmpty(userName)){
			lt = Const.TC_USER_LT_ACCOUNT;
			getAutoLogin();
		}else{
			initView();
		}
	}
	

	private void getAutoLogin(){
		// Only a waiting layout is shown, so none of the form views exist on this path and
		// mAutoLogin stays null, which setHeaderUI checks.
		setContentView($id("tc_auto_login_activity", "layout"));
		if(mThread == null){
			mThread = new Thread(new AutoLoginDelay());
	    }
		mThread.start();
	}
	private void initView() {
		setContentView($id("tc_login_activity", "layout"));
		mQuickRegister = $("tc_reg_submit");
		mLogin = $("tc_login_submit");
		mLoginVisitor = $("tc_login_vistor_submit");
		mUserName = $("tc_username");
		mPassword = $("tc_password");
		mAutoLogin = $("tc_auto_login");
		mForgetPassword = $("tc_forget_password");
		mEmptyTextView = $("tc_login_empty_tv");
		mQuickRegister.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mLoginVisitor.setOnClickListener(this);
		mForgetPassword.setOnClickListener(this);
		// In bind mode the button shows the bind text; the two other branches set the same login
		// text.
		if(isVisitorBind){
			mLogin.setText($id("tc_visitor_bind", "string"));
		}else if(!isNeedVisitor){
			mLogin.setText(mResource.getString($id("tc_login", "string"))); 
		}else{
			mLogin.setText(mResource.getString($id("tc_login", "string")));
		}
		if(!TextUtils.isEmpty(userName)){
			mUserName.setText(userName);
		}
		// The decrypted password is prefilled only when auto-login was on; the user name is
		// prefilled whenever one was saved.
		if(!TextUtils.isEmpty(password) && autoLogin == 1){
			mPassword.setText(password);
		}
		if(autoLogin == 1){
			mAutoLogin.setChecked(true);
		}else{
			mAutoLogin.setChecked(false);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == $id("tc_reg_submit",
				"id")){
			Intent rIntent = new Intent(LoginActivity.this, QuickRegisterActivity.class);
			startActivity(rIntent);
			finish();
		}else if(v.getId() == $id("tc_login_submit",
				"id")){
			// The name is trimmed and lower-cased, so " Alice " becomes "alice" and is both
			// validated and sent in that form; the password is taken as typed.
			userName = mUserName.getText().toString().trim().toLowerCase();
			password = mPassword.getText().toString();
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				dialogError("tc_user_password_not_empty_error", "string");
				return;
			}
			// Length must be 4 to 24 and the name must pass the email, phone or user-name check; a
			// 3-character name fails before any check runs.
			if(userName.length() >=4 && userName.length() <=24){
				if(Utils.checkEmail(userName)||Utils.checkPhone(userName)||Utils.checkUser(userName)){
				}else{
					dialogError("tc_user_error", "string");
					return;
				}
			}else{
				dialogError("tc_user_error", "string");
				return;
			}
			lt = Const.TC_USER_LT_ACCOUNT;
			// Bind mode goes straight to the bind request; a normal login first asks whether a
			// captcha is needed.
			if(isVisitorBind){
				//调用绑定接口
				conBindHttp();
			}else{
				getIsVerificationCode();
			}
		}else if(v.getId() == $id("tc_forget_password",
				"id")){
			//清空自动登录标识
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Clearing AutoLogin means the next launch shows the form instead of logging in with
			// the old saved password.
			editor.putInt("AutoLogin", -1);
			editor.commit();
			Intent lIntent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
			startActivity(lIntent);
			finish();
		}else if(v.getId() == $id("tc_login_vistor_submit",
				"id")){
			// Visitor login uses mDeviceId as id with an empty password and skips the captcha step
			// by sending an empty code.
			userName = mDeviceId;
			password = "";
			lt = Const.TC_USER_LT_VISITOR;
			conLoginHttp("");
		}
	}
	
	/**
	 * 监听系统键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts. Clearing both flags makes any reply still in flight be
		// ignored, and tcClose reports the cancellation before the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			isConnection = false;
			isBitmapConnection = false;
			tcClose();
			finish();
		}
		return false;
	}
	/**
	 * 请求验证码
	 */
	private void getIsVerificationCode(){
		// Set before the request so setBitmapUI processes this reply; the query carries scValue as
		// fid and the lower-cased name as uid.
		isBitmapConnection = true;
		startProgressDialog();
		String mParam = "fid="+ scValue+"&uid="+ userName.toLowerCase();
		mBitmapAsyncTask = new BitmapAsyncTask();
		String[] mNetParam = {"https://captcha.sdk.example/client.ashx/" ,mParam};
		mBitmapAsyncTask.execute(mNetParam);
	}
	/**
	 * 显示验证码
	 */
	public void tcVerificationCode(){
		final Dialog dialog = new Dialog(this, $id("processDialog", "style"));
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate($id("tc_dialog_verification", "layout"), null);
		dialog.setContentView(layout);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		mVerificationCode = $(layout,"tc_verification_code");
		ImageView mVerificationCodeImage = $(layout,"tc_verification_code_image");
		TextView mAgainVerificationCode= $(layout,"tc_again_verification_code");
		mAgainVerificationCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		TextView mDialogOK= $(layout,"tc_dialog_btn_ver_ok");
		TextView mDialogCancel= $(layout,"tc_dialog_btn_ver_cancel");
		
		//缩放bitmap图片
		int width = bitmap.getWidth();  
		int height = bitmap.getHeight(); 
		int newWidth = 150;
		int newHeight =  60;
		// 计算缩放比例   
		float scaleWidth = ((float) newWidth) / width;   
		float scaleHeight = ((float) newHeight) / height;   
		// 取得想要缩放的matrix参数   
		Matrix matrix = new Matrix();   
		matrix.postScale(scaleWidth, scaleHeight);   
		// 得到新的图片   
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,true);   
		mVerificationCodeImage.setImageBitmap(resizedBitmap);
		mAgainVerificationCode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Asking for a new image closes this dialog first, because a reply with an image
				// opens a new one.
				dialog.dismiss();
				getIsVerificationCode();
			}
		});
		mDialogOK.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String vCode = mVerificationCode.getText().toString().trim();
				// A code rejected by Utils.checkCode keeps the dialog open with an error; a valid
				// code starts the login and then closes the dialog.
				if(!Utils.checkCode(vCode)){
					dialogError("tc_login_error2","string");
					return;
				}
				conLoginHttp(vCode);
				dialog.dismiss();
			}
		});
		mDialogCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	

	/**
	 * 用户登录
	 * @param vCode 验证码
	 */
	private void conLoginHttp(final String vCode){
		isConnection = true;
		startProgressDialog();
		// Visitors send an empty pw; accounts send Utils.toMessageDigest(password, 16), while
		// binding uses 32.
		String s = lt == Const.TC_USER_LT_VISITOR ? "" :Utils.toMessageDigest(password,16);
		StringBuilder mParam = new StringBuilder();
		// cp joins the captcha code and tid with "#", so code "ab12" with tid "t9" gives
		// cp=ab12#t9, and a call with an empty code and empty tid sends cp=#.
		mParam.append("id").append("=")
			  .append(userName).append("&")
			  .append("pw").append("=").append(s).append("&")
			  .append("sc").append("=").append(scValue).append("&")
			  .append("sn").append("=").append(serverNo).append("&")
			  .append("im").append("=").append(mDeviceId).append("&")
			  .append("lk").append("=").append(lk).append("&")
			  .append("cp").append("=").append(vCode).append("#")
			  .append(tid).append("&")
			  .append("sr").append("=").append(sr).append("&")
			  .append("lt").append("=").append(lt);
		
			mAsyncTask = new HeaderAsyncTask();
			String[] mNetParam = {"https://auth.sdk.example/platform/Login.ashx/",mParam.toString()};
			mAsyncTask.execute(mNetParam);
	}
	
	/**
	 * 游客绑定
	 */
	private void conBindHttp(){
		isConnection = true;
		startProgressDialog();
		String pwd = Utils.toMessageDigest(password,32);
		String visitorId = mDeviceId;
		StringBuilder mParam = new StringBuilder();
		mParam.append("uid").append("=")
		.append(userName).append("&")
		.append("cd").append("=").append(visitorId).append("&")
		.append("sc").append("=").append(scValue).append("&")
		.append("im").append("=").append(mDeviceId).append("&")
		.append("pd").append("=").append(pwd);
		HttpAsyncTask mHttpAsyncTask = new HttpAsyncTask();
		// Unlike login, the bind parameters pass through Utils.requestParam before sending and use
		// the uid, cd and pd keys; cd is mDeviceId.
		String[] mNetParam = {"https://member.sdk.example/mobile/member/UserBind",Utils.requestParam(true, mParam.toString(), "")};
		mHttpAsyncTask.execute(mNetParam);
	}
	/**
	 *游客绑定 接口返回解析
	 */
	@Override
	public void setUI(String result, String flag) {
		// Acts only in bind mode with a request pending, and clears the flag first so a repeated
		// reply is ignored.
		if( isVisitorBind && isConnection){
			isConnection = false;
			stopProgressDialog();
			ResCommon mResCommon = JsonObject.getResCommon(result);
			if (mResCommon != null) {
				// IsSuccess 1 - 成功
				if (Integer.valueOf(mResCommon.IsSuccess) == 1) {
					String mResReturnString;
					if(TextUtils.isEmpty(mResCommon.ReturnString)){
						mResReturnString = null;
					}else{
						// A successful ReturnString is decrypted with mDeviceId; an empty string
						// or a reply with no parsable user info ends in the same user-info error.
						mResReturnString = Utils.decrypt(mResCommon.ReturnString, mDeviceId);
					}
					if(mResReturnString!=null){
						Map<String,Object> infos = JsonObject.getBindUserInfo(mResReturnString);
						if(infos!=null){
							// Credentials, lk and bk are stored as for a normal login. lt then
							// switches to account, so tcLoginSuccess reports a non-guest user
							// before the bind listener is told.
							editor.putString("id", userName);
							editor.putString("pw", Utils.encrypt(password, mDeviceId));
							editor.putString("lastScValue", scValue);
							editor.putString("lk", (String)infos.get("lk"));
							editor.putString("bk", (String)infos.get("bk"));
							editor.commit();
							lt = Const.TC_USER_LT_ACCOUNT;
							tcLoginSuccess(infos.get("mb").toString()
									,infos.get("sign").toString()
									,infos.get("signex").toString());
							tcBindSuccess();
						}else{
							dialogError("tc_error_user_info","string");
						}
					}else{
						dialogError("tc_error_user_info","string");
					}
				} else {
					String mLog = mResCommon.ReturnString;
					dialogError(mLog);
				}
			}else{
				dialogError("tc_network_anomaly", "string");
			}
		}
	}
	
	/**
	 * Stores login status 33 and reports 1 to the bind listener if one is registered, then closes
	 * the screen.
	 */
	private void tcBindSuccess(){
		TCSharedPreferencesUtils.storeLoginStatus(this, 33);
		TCCommplatform.OnLogoutOrBindListener listener = TCCommplatform.getInstance().getOnLogoutOrBindListener();
		if(listener != null){
			listener.finishBindProcess(1);
		}
		finish();
	}
	

	@Override
	public void setBitmapUI(String result) {
		if(isBitmapConnection){
			isBitmapConnection = false;
			stopProgressDialog();
			// A non-null image means a code is required, so tid and bitmap are kept and the dialog
			// is shown. Without an image, "0" logs in with an empty code, null or empty is a
			// network error, "-1" means a user error, and other values are network errors.
			if(mBitmapAsyncTask.getBitmap() != null){
				tid = mBitmapAsyncTask.getTid();
				bitmap = mBitmapAsyncTask.getBitmap();
				tcVerificationCode();
			}else{
				if("0".equals(result)){
					conLoginHttp("");
				}else if(result == null || "".equals(result)){
					dialogError("tc_network_anomaly", "string");
				}else {
					if(Integer.valueOf(result) == -1){
						dialogError("tc_user_error1", "string");
					}else{
						dialogError("tc_network_anomaly", "string");
					}
				}
			}
		}
	}
	
	@Override
	public void setHeaderUI(String result) {
		if(isConnection){
			isConnection = false;
			stopProgressDialog();
			//如果是游客登录
			if(lt == Const.TC_USER_LT_VISITOR){
				userName = "";
				password ="";
			}
			if(TextUtils.isEmpty(result)){
				dialogError("tc_network_anomaly", "string");
				return;
			}
			// The reply is decrypted with mDeviceId; empty input or an empty decryption stops
			// here, before any preference is written.
			String resultJson = Utils.decrypt(result, mDeviceId);
			if(TextUtils.isEmpty(resultJson)){
				dialogError("tc_network_anomaly", "string");
				return;
			}else{
				// On the auto-login path the form was never built, so the saved flag 1 is kept;
				// otherwise the checkbox decides and updates autoLogin.
				if(autoLogin == 1 && mAutoLogin == null){
					editor.putInt("AutoLogin",1);
				}else if(mAutoLogin.isChecked()){
					autoLogin = 1;
					editor.putInt("AutoLogin",1);
				}else{
					autoLogin = 0;
					editor.putInt("AutoLogin",0);
				}
			}
			mMap = JsonObject.getUserInfo(resultJson);
			if (mMap != null) {
				// Code 1 or 19 is success; 12 rebuilds the form and asks for a captcha; any other
				// code rebuilds the form and shows msg from the reply.
				int code = Integer.valueOf(mMap.get("code").toString());
				
				if(code == 1 || code == 19){    //普通登录成功或游客登录成功
					//游客登录成功后存空
					if(lt == Const.TC_USER_LT_VISITOR){
						editor.putString("id", "");
						editor.putString("pw", "");
					}else{
						editor.putString("id", userName);
						editor.putString("pw", Utils.encrypt(password, mDeviceId));
						if(code == 1){
							editor.putString("lastScValue", scValue);
						}
					}
					editor.putString("lk", (String)mMap.get("lk"));
					editor.putString("bk", (String)mMap.get("bk"));
					// Cleared after any success, so later requests send an empty sc and fid.
					scValue="";
					editor.putString("SCValue", scValue);
					showToast();
					tcLoginSuccess(mMap.get("mb").toString()
							,mMap.get("sign").toString()
							,mMap.get("signex").toString());
				}else if (code == 12) {
					// initView is needed because an auto-login leaves the waiting layout on
					// screen; the captcha request follows.
					initView();
					getIsVerificationCode();
				}else{
					initView();
					String mLog = mMap.get("msg").toString();
					dialogError(mLog);
				}
			}else{
				dialogError("tc_network_anomaly", "string");
			}
			// Commits the AutoLogin flag and, on success, the credentials together; the early
			// returns above skip it.
			editor.commit();
		}
	}	
	/**
	 * 登录成功
	 */
	private void tcLoginSuccess(String mobile,String sign,String signex){
		// Without a registered listener nothing is reported, but the screen still closes. Visitors
		// get the guest flag and status 34; accounts get status 33.
		TCCommplatform.OnLoginProcessListener listener = TCCommplatform.getInstance().getOnLoginProcessListener();
		if(listener != null){
			TCUser user = new TCUser();
			//游客登录
			if(lt == Const.TC_USER_LT_VISITOR){
				user.setIsGuest(true);
				TCSharedPreferencesUtils.storeLoginStatus(this, 34);
			}else{
				user.setIsGuest(false);
				TCSharedPreferencesUtils.storeLoginStatus(this, 33);
			}
			user.setMobile(mobile);
			user.setName(userName);
			user.setSign(sign);
			user.setSignex(signex);
			listener.finishLoginProcess(16, user);
		}
		finish();
	}
	/**
	 * 取消登陆
	 */
	 
	public void tcClose(){
		//如果是游客绑定
		if(isVisitorBind){
			TCCommplatform.OnLogoutOrBindListener bindListener = TCCommplatform.getInstance().getOnLogoutOrBindListener();
			if(bindListener != null){
				bindListener.finishBindProcess(0);
				Log.i(TAG, "取消绑定");
			}
		}else{
			//取消普通登陆
			TCCommplatform.OnLoginProcessListener listener = TCCommplatform.getInstance().getOnLoginProcessListener();
			if(listener != null){
				listener.finishLoginProcess(17, null);
			}
			Log.i(TAG, "取消登录");
		}
		finish();
	}
	
	/**
	 * 显示登录成功提示
	 */
	private void showToast(){
		try {
			View toastRoot = getLayoutInflater().inflate($id("tc_login_success_toast", "layout"), null);
			if(toastRoot != null){
				// 布局中TextView的实例
				if(lt != Const.TC_USER_LT_VISITOR){
					TextView name = $(toastRoot, "tc_user_name");
					if(name != null){
						name.setText(TextUtils.isEmpty(userName)? getResources().getString($id("tc_guest_login_success", "string")):userName);
					}
				}
				Toast toastStart = new Toast(this);
				/* 用方法设置Toast出现的位置 */
				toastStart.setGravity(Gravity.TOP, 0, 100);
				toastStart.setDuration(Toast.LENGTH_LONG);
				toastStart.setView(toastRoot);
				toastStart.show();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 
	@Override
	protected void onDestroy() {
		// Clearing the flags makes replies that arrive after destruction be ignored.
		isConnection = false;
		isBitmapConnection = false;
		super.onDestroy();
	}


	/**
	 * Waits 500 ms off the main thread, then posts message 1 so the login request is started by
	 * handler rather than by this thread.
	 */
	public class AutoLoginDelay implements Runnable {
	   	public void run() {
	   		try {
	   			Thread.sleep(500);
	   		} catch (InterruptedException e) {
	   			e.printStackTrace();
	   		}
	   		Message message = new Message();
	   		message.what = 1;
	   		handler.sendMessage(message);
    }
	}
	 

	/**
	 * Created without a Looper argument while the activity is being constructed, so it handles
	 * messages on the main thread; message 1 starts an auto-login with no captcha code.
	 */
	final Handler handler = new Handler() {
	     public void handleMessage(Message msg) {
	       switch (msg.what) {
	         case 1:
	        	 conLoginHttp("");
	         break;
	       }
	       super.handleMessage(msg);
	     }
	}; 
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
