/*
 * Lets a user confirm a password reset with an SMS code for the account passed in as the "uid"
 * extra. Tapping send posts function code TC_FN_202 with the account and device id. Tapping reset
 * checks the typed code and then posts TC_FN_302 with it. Both replies come back through setUI,
 * and the shared pendingRequest field tells it which reply it is handling. A successful send
 * starts a 60-second countdown that locks the send button, and a successful check opens
 * ResetPasswordActivity. Back, by button or key, reopens ForgetWayActivity with the account.
 */
package com.galrara.sdk.game.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.sdk.game.bean.ResCommon;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.Utils;

public class MobileWayActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "MobileWayActivity";
	
	/**
	 * 返回按钮textView
	 */
	private TextView mBack;
	/**
	 * 其他验证方式按钮textView
	 */
	private TextView mOther;
	/**
	 * 重置密码按钮
	 */
	private Button mResetPassword;
	/**
	 * 发送短信button
	 */
	private TextView mSendSMS;
	/**
	 * 显示账号textView
	 */
	private TextView mAccount;
	/**
	 * 短信验证码editText
	 */
	private EditText mCode;
	/**
	 * 账号String
	 */
	private String userName = "";
	
	/**
	 * Set to 1 just before the send request and to 2 before the reset request, and cleared to 0
	 * once setUI handles the reply; with 0, setUI does nothing for a non-empty result.
	 */
	private int pendingRequest = 0;
	
	/**
	 * Created on the first successful send and reused after that; onDestroy cancels it and clears
	 * it.
	 */
	private TimeCount time = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is absent this is null, and the StringBuilder appends below would write the
		// text "null" as the uid.
		userName = getIntent().getStringExtra("uid");
		
		setContentView($id("tc_mobile_way_activity", "layout"));
		
		mBack = $("tc_back");
		mOther = $("tc_other_forget_way");
		mSendSMS = $("tc_send_sms");
		mResetPassword = $("tc_reset_password");
		mAccount = $("tc_account");
		mCode = $("tc_sms_code");
		
		mAccount.setText(userName);
		
		// setFlags replaces the paint's flags rather than adding to them, so only the underline
		// flag stays set.
		mOther.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		mBack.setOnClickListener(this);
		mOther.setOnClickListener(this);
		mSendSMS.setOnClickListener(this);
		mResetPassword.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == $id("tc_send_sms", "id")) {
			startProgressDialog();
			pendingRequest = 1;
			StringBuilder mParam = new StringBuilder();
			// Gives "fn=<TC_FN_202>&uid=<account>&im=<device id>", and values are appended as they
			// are; Utils.requestParam then processes the string before it is sent, and the reply
			// arrives later in setUI.
			mParam.append("fn").append("=").append(Const.TC_FN_202).append("&")
			.append("uid").append("=").append(userName).append("&")
			.append("im").append("=").append(mDeviceId);
			HttpAsyncTask hAsyncTask = new HttpAsyncTask();
			hAsyncTask.execute(new String[] { "https://mobile.vendor.example/mobile/security/Process", 
					Utils.requestParam(true, mParam.toString(), "") });
		} else if (v.getId() == $id("tc_reset_password", "id")) {
			String smsCode = mCode.getText().toString().trim();
			
			// No request is sent unless Utils.checkSMS accepts the trimmed code; otherwise only an
			// error dialog appears.
			if (!Utils.checkSMS(smsCode)) {
				dialogError("tc_sms_code_error", "string");
				
			} else {
				startProgressDialog();
				pendingRequest = 2;
				StringBuilder mParam = new StringBuilder();
				// Same shape as the send request plus the typed code, with the device id sent
				// twice, under "im" and under "cd".
				mParam.append("fn").append("=").append(Const.TC_FN_302).append("&")
				.append("uid").append("=").append(userName).append("&")
				.append("code").append("=").append(smsCode).append("&")
				.append("im").append("=").append(mDeviceId).append("&")
				.append("cd").append("=").append(mDeviceId);
				HttpAsyncTask hAsyncTask = new HttpAsyncTask();
				hAsyncTask.execute(new String[] { "https://mobile.vendor.example/mobile/security/Process", 
						Utils.requestParam(true, mParam.toString(), "") });
			}
		} else if (v.getId() == $id("tc_other_forget_way", "id")) {
			otherWayDialog();
		} else if (v.getId() == $id("tc_back", "id")) {
			// Back opens a fresh ForgetWayActivity carrying the account and finishes this one,
			// rather than returning to an earlier screen.
			Intent intent = new Intent(this, ForgetWayActivity.class);
			intent.putExtra("uid", userName);
			startActivity(intent);
			finish();
		}
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Only the first back event (repeat count 0) navigates; every key, back or not, returns
		// false without calling super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { 
			Intent intent = new Intent(this, ForgetWayActivity.class);
			intent.putExtra("uid", userName);
			startActivity(intent);
			finish();
		}
	    return false;
	}
	
	
	
	
	/**
	 * Shows a dialog with the other-ways layout; outside taps don't close it, and its OK view
	 * dismisses it.
	 */
	public void otherWayDialog () {
	    final Dialog dialog = new Dialog(this, $id("processDialog", "style"));
	    LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate($id("tc_dialog_email_other_forget_way", "layout"), null);
	    dialog.setContentView(layout);
	    dialog.show();
	    dialog.setCanceledOnTouchOutside(false);
	    TextView mDialogOK = $(layout, "tc_ok");
	    mDialogOK.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		dialog.dismiss();
	    	}
	    });
	}
	
	@Override
	public void setUI(String result, String flag) {
		// TextUtils.isEmpty is true for both null and "", so either one is shown as a network
		// error.
		stopProgressDialog();
		if (TextUtils.isEmpty(result)) {
			dialogError("tc_network_anomaly", "string");
		} else {
			switch (pendingRequest) {
				case 1:
					pendingRequest = 0;
					ResCommon mResCommon = JsonObject.getResCommon(result);
					if (mResCommon != null) {
						// Only 1 counts as success; any other value shows the server's
						// ReturnString.
						int code = Integer.valueOf(mResCommon.IsSuccess);
						if (code == 1) {
							
							if (time != null) {
								time.start();
							} else {
								// 60000 ms total with ticks every 1000 ms; onTick shows whole
								// seconds left, so 59999 ms is shown as 59.
								time = new TimeCount(60000, 1000);
								time.start();
							}
						} else {
							dialogError(mResCommon.ReturnString);
						}
					} else {
						dialogError("tc_network_anomaly", "string");
					}
					break;
					
				case 2:
					pendingRequest = 0;
					mResCommon = JsonObject.getResCommon(result);
					if (mResCommon != null) {
						int code = Integer.valueOf(mResCommon.IsSuccess);
						if (code == 1) {
							Intent intent = new Intent(this, ResetPasswordActivity.class);
							intent.putExtra("uid", userName);
							// ResetPasswordActivity gets the account, the server's ReturnObject
							// under "pc" and the function code under "fn".
							intent.putExtra("pc", mResCommon.ReturnObject);
							intent.putExtra("fn", Const.TC_FN_302);
							startActivity(intent);
							finish();
						} else {
							dialogError(mResCommon.ReturnString);
						}
					} else {
						dialogError("tc_network_anomaly", "string");
					}
					break;

				default:
					break;
			}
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
		// Cancelling stops later ticks and onFinish from updating mSendSMS after the activity is
		// gone.
		if (time != null) {
			time.cancel();
			time = null;
		}
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Inner class, so its callbacks use the activity's mSendSMS and time fields directly.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Makes the send button clickable again, restores its send label and sets the tc_again
			// background.
			time.cancel();
			mSendSMS.setText(getResources().getString($id("tc_send_sms", "string")));
			mSendSMS.setBackgroundResource($id("tc_again", "drawable"));
			mSendSMS.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick keeps the button disabled and shows the seconds left plus a suffix; 42000
			// ms shows "42" followed by the tc_second_again string.
			mSendSMS.setClickable(false);
			mSendSMS.setBackgroundResource($id("tc_btn_enabled", "drawable"));
			mSendSMS.setText(millisUntilFinished / 1000
					+ getResources().getString($id("tc_second_again", "string")));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
