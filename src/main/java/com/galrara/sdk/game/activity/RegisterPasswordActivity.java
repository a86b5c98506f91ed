/*
 * Runs the second registration step, where the user enters the SMS code and a password for the
 * phone number passed in the "QuickRegisterName" extra. A click on submit checks the agreement
 * box, password and code, then sends either a plain registration or a visitor-bind request; the
 * resend link asks for a new SMS code. Both requests share the one setUI callback, so
 * pendingRequest records which reply is expected. A 60-second TimeCount keeps the resend link
 * disabled between requests. After a successful registration the account details go into the
 * shared preferences and LoginActivity is opened.
 */
package com.galrara.sdk.game.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrara.sdk.game.bean.ResCommon;
import com.galrara.sdk.game.bean.TCInitInfo;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.TCSharedPreferencesUtils;
import com.galrara.sdk.game.util.Utils;

import java.util.Map;

/**
 * 注册时填写密码界面
 */
public class RegisterPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	
	private static final String TAG = RegisterPasswordActivity.class
			.getSimpleName();

	private TextView mAgainSms;
	private Button mRegSubmit;
	private TextView mBack;
	private EditText mSmsCode;
	private EditText mPassword;
	private TextView mAgreement;
	private CheckBox mCheckAgreement;
	/**
	 * Phone number from the launching intent; it is sent as uid and handed back to
	 * QuickRegisterActivity on back navigation.
	 */
	private String mPhoneNumber = "";
	private String password = "";

	/**
	 * Tags the request in flight so setUI can tell replies apart: 1 means an SMS resend, 2 means a
	 * register or bind, and 0 means none is pending.
	 */
	private int pendingRequest = 0;
	private Map<String, Object> mMap = null;
	private ResCommon mResCommon = null;
	/**
	 * Read from the "SCValue" and "sr" preferences in onCreate; the register call sends them as sc
	 * and src, while the bind call sends only sc.
	 */
	private String scValue = "";
	private String srcValue = ""; // 注册来源
	private HttpAsyncTask mAsyncTask;

	/**
	 * Countdown that drives the resend link's label and clickability; onDestroy cancels it and
	 * sets it to null.
	 */
	private TimeCount time = null;
	/**
	 * When true, submit calls the visitor-bind endpoint instead of plain registration; a
	 * successful reply resets the flag to false.
	 */
	private boolean isVisitorBind;
	/**
	 * Supplies the "at" value appended to both the register and bind parameters.
	 */
	private TCInitInfo initInfo;
	private HttpAsyncTask mRegAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mPhoneNumber = this.getIntent().getStringExtra("QuickRegisterName");
		isVisitorBind=sharedPreferences.getBoolean("visitor_bind", false);
		scValue = sharedPreferences.getString("SCValue", "");
		srcValue = sharedPreferences.getString("sr", "");
		
		initInfo = TCSharedPreferencesUtils.fetchInitInfo(this);
		
		setContentView(mResource.getIdentifier("tc_register_password_activity",
				"layout", mPackageName));
		mAgainSms = (TextView) this.findViewById(mResource.getIdentifier(
				"tc_again_sms", "id", mPackageName));
		mRegSubmit = (Button) this.findViewById(mResource.getIdentifier(
				"tc_reg_submit", "id", mPackageName));
		mBack = (TextView) this.findViewById(mResource.getIdentifier("tc_back",
				"id", mPackageName));
		mSmsCode = (EditText) this.findViewById(mResource.getIdentifier(
				"tc_sms_code", "id", mPackageName));
		mPassword = (EditText) this.findViewById(mResource.getIdentifier(
				"tc_password", "id", mPackageName));
		mAgreement = (TextView) this.findViewById(mResource.getIdentifier(
				"tc_agreement", "id", mPackageName));
		mCheckAgreement = (CheckBox) this.findViewById(mResource.getIdentifier(
				"tc_check_agreement", "id", mPackageName));
		// 下划线
		mAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mAgainSms.setOnClickListener(this);
		mRegSubmit.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mAgreement.setOnClickListener(this);
		// The countdown starts as soon as the screen opens, so the resend link stays disabled for
		// the first 60 seconds. CountDownTimer calls onTick right after start, which disables it
		// at once.
		if (time == null) {
			time = new TimeCount(60000L, 1000);
			time.start();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mResource.getIdentifier("tc_reg_submit", "id",
				mPackageName)) {// 注册
			// Checks run in this order (agreement box, password format, SMS code), and only the
			// first failure is shown; a bad password also clears the password field.
			if (!mCheckAgreement.isChecked()) {
				dialogError("tc_unchecked_agreement_error", "string");
			} else {
				password = mPassword.getText().toString();
				if (!Utils.checkPassword(password)) {
					mPassword.setText("");
					dialogError("tc_password_format_error", "string");
				} else {
					String smsCode = mSmsCode.getText().toString().trim();
					if (!Utils.checkSMS(smsCode))
						dialogError("tc_sms_code_error", "string");
					else {
						startProgressDialog();
						// Set before the request goes out so that setUI parses the reply as a
						// registration result.
						pendingRequest = 2;
						if(isVisitorBind){
							conRegisterBind(smsCode);
						}else{
							conRegister(smsCode);
						}
					}
				}
			}
		} else if (v.getId() == mResource.getIdentifier("tc_again_sms", "id",
				mPackageName)) {// 重新获取验证码
			// Clears the old code, because the newly requested SMS will carry a new one.
			mSmsCode.setText("");
			pendingRequest = 1;
			startProgressDialog();
			String mParam = "uid=" + mPhoneNumber + "&"
					+ "im" + "=" + mDeviceId;
			mAsyncTask = new HttpAsyncTask();
			mAsyncTask.execute("https://member.example/mobile/member/GetRegistSmsCatpchar",
					Utils.requestParam(true, mParam, ""));
		} else if (v.getId() == mResource.getIdentifier("tc_back", "id",
				mPackageName)) {// 返回快速注册
			Intent rIntent = new Intent(RegisterPasswordActivity.this,
					QuickRegisterActivity.class);
			rIntent.putExtra("QuickRegisterName", mPhoneNumber);
			startActivity(rIntent);
			finish();

		} else if (v.getId() == mResource.getIdentifier("tc_agreement", "id",
				mPackageName)) {
			Intent rIntent = new Intent(RegisterPasswordActivity.this,
					AgreementActivity.class);
			startActivity(rIntent);
		}
	}

	/**
	 * 直接注册
	 * @param smsCode
	 */
	private void conRegister(String smsCode) {//用户注册接口

		// Plain registration sends the client ID from Utils.getClientID as cd, whereas the bind
		// request sends the device ID in that slot.
		String visitorId = Utils.getClientID(this);
		StringBuilder mParam = new StringBuilder();
		// Builds a query string of key=value pairs joined by "&", such as
		// "uid=<phone>&pd=<digest>&…&at=<at>". The password goes through Utils.toMessageDigest
		// before it is added, and ca is always "agree" because submit only gets here with the box
		// checked.
		mParam.append("uid").append("=").append(mPhoneNumber).append("&")
				.append("pd").append("=")
				.append(Utils.toMessageDigest(password, 32)).append("&")
				.append("ca").append("=").append("agree").append("&")
				.append("im").append("=").append(mDeviceId).append("&")
				.append("cd").append("=").append(visitorId).append("&")
				.append("sc").append("=").append(scValue).append("&")
				.append("cp").append("=").append(smsCode).append("&")
				.append("src").append("=").append(srcValue).append("&").append("at").append("=").append(initInfo.getAt());
		
		mRegAsyncTask = new HttpAsyncTask();
		mRegAsyncTask.execute("https://member.example/mobile/member/Register",
				Utils.requestParam(true, mParam.toString(), ""));

	}
	
	/**
	 * 游客绑定用户
	 * @param smsCode
	 */
	private void conRegisterBind(String smsCode) {// #游客绑定新用户接口

		// For a visitor bind, the current device ID stands for the visitor account being bound.
		String visitorId = mDeviceId;
		StringBuilder mParam = new StringBuilder();
		mParam.append("uid").append("=").append(mPhoneNumber).append("&")
				.append("cd").append("=").append(visitorId).append("&")
				.append("pd").append("=")
				.append(Utils.toMessageDigest(password, 32)).append("&")
				.append("ca").append("=").append("agree").append("&")
				.append("im").append("=").append(mDeviceId).append("&")
				.append("sc").append("=").append(scValue).append("&")
				.append("cp").append("=").append(smsCode).append("&").append("at").append("=").append(initInfo.getAt());

		HttpAsyncTask mHttpAsyncTask = new HttpAsyncTask();
		mHttpAsyncTask.execute("https://member.example/mobile/member/UserBindByRegister",
				Utils.requestParam(true, mParam.toString(), ""));

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press (repeat count 0), so holding the key does not open
		// several QuickRegisterActivity screens. It returns false, so the event is not reported as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent rIntent = new Intent(RegisterPasswordActivity.this,
					QuickRegisterActivity.class);
			rIntent.putExtra("QuickRegisterName", mPhoneNumber);
			startActivity(rIntent);
			finish();
		}
		return false;
	}

	@Override
	public void setUI(String result, String flag) {
		String mLog = null;
		stopProgressDialog();
		int mCode = 0;
		// Only one reply can be matched per request: each case resets pendingRequest to 0 before
		// parsing. A reply that arrives while pendingRequest is 0 matches neither case and is
		// ignored.
		switch (pendingRequest) {
		case 1:
			pendingRequest = 0;
			mResCommon = JsonObject.getResCommon(result);
			if (mResCommon != null) {
				// IsSuccess is parsed as an integer and 1 means success; a non-numeric value
				// throws NumberFormatException.
				mCode = Integer.valueOf(mResCommon.IsSuccess);
				if (mCode != 1) {
					mLog = mResCommon.ReturnString;
					dialogError(mLog);
				} else {
					// A successful resend restarts the countdown, which disables the link again
					// for another 60 seconds.
					if (time != null) {
						time.start();
					} else {
						time = new TimeCount(60000L, 1000);
						time.start();
					}
				}
			} else {
				dialogError("tc_network_anomaly", "string");
			}
			break;
		case 2:
			pendingRequest = 0;
			mResCommon = JsonObject.getResCommon(result);
			if (mResCommon != null) {
				mCode = Integer.valueOf(mResCommon.IsSuccess);
				if (mCode == 1) {
					// On success the ReturnString payload is decrypted with the device ID and then
					// parsed into a map. Either step failing shows the network error and leaves
					// the user on this screen.
					String returnString = Utils.decrypt(mResCommon.ReturnString, mDeviceId);
					if (TextUtils.isEmpty(returnString)) {
						dialogError("tc_network_anomaly","string");//网络出错，请稍后重试
						return;
					}
					mMap = JsonObject.getRegUserInfo(returnString);
					if (mMap == null) {
						dialogError("tc_network_anomaly","string");//网络出错，请稍后重试
						return;
					}
					
					// The visitor-bind flag is cleared so that later registrations use the plain
					// endpoint. The stored id, encrypted password and the returned lk and bk
					// values are for the login screen to use.
					editor.putBoolean("visitor_bind", false);
					editor.putInt("AutoLogin",0);
					editor.putString("id", mPhoneNumber);
					editor.putString("pw", Utils.encrypt(password, mDeviceId));
					editor.putString("lk", (String) mMap.get("lk"));
					editor.putString("bk", (String) mMap.get("bk"));
					// commit writes synchronously, so the values are saved before LoginActivity
					// starts and reads them.
					editor.commit();
					Intent rIntent = new Intent(RegisterPasswordActivity.this,
							LoginActivity.class);
					startActivity(rIntent);
					finish();
				} else {
					mLog = mResCommon.ReturnString;
					dialogError(mLog);
				}
			} else {
				dialogError("tc_network_anomaly", "string");
			}
			break;
		}
	}

	@Override
	public void setBitmapUI(String result) {

	}

	@Override
	public void setHeaderUI(String result) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching this activity's views after it is
		// destroyed.
		if (time != null) {
			time.cancel();
			time = null;
		}
	}

	/**
	 * 成功登陆toast提示
	 */
	@SuppressWarnings("unused")
	private void showToast() {
		View toastRoot = getLayoutInflater().inflate(
				mResource.getIdentifier("tc_login_success_toast", "layout",
						mPackageName), null);
		TextView name = (TextView) toastRoot.findViewById(mResource
				.getIdentifier("tc_user_name", "id", mPackageName));
		name.setText(this.mPhoneNumber);
		Toast toastStart = new Toast(this);
		toastStart.setGravity(Gravity.TOP, 0, 100);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	/**
	 * Inner countdown bound to the activity's mAgainSms view. With the values used here (60000 ms,
	 * 1000 ms steps), the label shows the remaining whole seconds, 59 for example, followed by the
	 * "tc_second_again" text.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the resend link's label and background and makes it clickable again once
			// the countdown ends.
			time.cancel();
			mAgainSms.setText(RegisterPasswordActivity.this.getResources()
					.getString(
							mResource.getIdentifier("tc_again_sms", "string",
									mPackageName)));
			mAgainSms.setBackgroundResource(mResource.getIdentifier(
					"tc_again", "drawable", mPackageName));
			mAgainSms.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mAgainSms.setClickable(false);
			mAgainSms.setBackgroundResource(mResource.getIdentifier(
					"tc_btn_enabled", "drawable", mPackageName));
			// Integer division drops the part-second, so 59 400 ms remaining shows as 59.
			mAgainSms.setText(millisUntilFinished / 1000
					+ getResources().getString(
							mResource.getIdentifier("tc_second_again",
									"string", mPackageName)));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
