/*
 * First step of registering by phone: the number field is prefilled from the "QuickRegisterName"
 * extra or, failing that, from SIMCardInfo. Next checks the typed number with Utils.checkPhone and
 * asks the server for an SMS captcha with the number and device id. On success it opens
 * RegisterPasswordActivity with the number; back returns to LoginActivity. Only one kind of
 * request is sent, so setUI handles every reply as the captcha reply.
 */
package com.galrara.sdk.game.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.sdk.game.bean.ResCommon;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.SIMCardInfo;
import com.galrara.sdk.game.util.Utils;

/**
 * 快速注册Activity activity
 */
public class QuickRegisterActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "QuickRegisterActivity";
	/**
	 * 返回按钮
	 */
	private TextView mBack;
	/**
	 * 下一步
	 */
	private Button mNext;
	/**
	 * 手机号码输入框
	 */
	private EditText mMobile;
	/**
	 * 异步
	 */
	private HttpAsyncTask mAsyncTask;
	/**
	 * 手机号码
	 */
	private String mPhoneNumber = "";
	/**
	 * 通用类
	 */
	private ResCommon mResCommon = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPhoneNumber = getIntent().getStringExtra("QuickRegisterName");
		// Falls back to the number SIMCardInfo reports for this device when no non-empty extra was
		// passed.
		if (mPhoneNumber == null || "".equals(mPhoneNumber)) {
			SIMCardInfo siminfo = new SIMCardInfo(this);
			mPhoneNumber = siminfo.getNativePhoneNumber();
		}
		// getIdentifier looks up resources by name in mPackageName and returns 0 when no resource
		// has that name.
		setContentView(mResource.getIdentifier("tc_quick_register_activity", "layout", mPackageName));
		
		mNext = (Button) findViewById(mResource.getIdentifier("tc_quick_register", "id", mPackageName));
		mBack = (TextView) findViewById(mResource.getIdentifier("tc_back", "id", mPackageName));
		mMobile = (EditText) findViewById(mResource.getIdentifier("tc_phone_number", "id", mPackageName));
		
		mNext.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		// The field is filled only with a non-empty number; otherwise it keeps what the layout
		// gives it.
		if (mPhoneNumber != null && !"".equals(mPhoneNumber)) {
			mMobile.setText(mPhoneNumber);
		}
	}
	/**
	 * 重写的监听click
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == mResource.getIdentifier("tc_quick_register", "id", mPackageName)) {
			// The typed value replaces mPhoneNumber, so the number that is checked, sent and later
			// forwarded is the one in the field.
			mPhoneNumber = mMobile.getText().toString().trim();
			//判断是否为一个手机号码
			if (!Utils.checkPhone(mPhoneNumber)) {
				dialogError("tc_phone_number_error", "string");
				
			} else {
				startProgressDialog();
				// Gives "uid=<number>&im=<device id>", which Utils.requestParam processes before
				// the request.
				String mParam = "uid" + "=" + mPhoneNumber + "&"
						+ "im" + "=" + mDeviceId;
				mAsyncTask = new HttpAsyncTask();
				mAsyncTask.execute(new String[] { "https://mobile.vendor.example/mobile/member/GetRegistSmsCatpchar", 
						Utils.requestParam(true, mParam, "") });
			}
		} else if (v.getId() == mResource.getIdentifier("tc_back", "id", mPackageName)) {
			Intent rIntent = new Intent(this, LoginActivity.class);
			startActivity(rIntent);
			finish();
		}
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Only the first back event returns to LoginActivity; every key returns false without
		// calling super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { 
			Intent rIntent = new Intent(this, LoginActivity.class);
			startActivity(rIntent);
			finish();
		}
	    return false;
	}
	
	@Override
	public void setUI(String result, String flag) {
		stopProgressDialog();
		// A reply that JsonObject.getResCommon turns into null is reported as a network error.
		mResCommon = JsonObject.getResCommon(result);
		if (mResCommon != null) {
			// Only 1 is success; otherwise the server's ReturnString is shown.
			int code = Integer.valueOf(mResCommon.IsSuccess);
			if (code == 1) {
				Intent intent = new Intent(this, RegisterPasswordActivity.class);
				// Uses the same extra key that onCreate reads, so the next screen gets the number
				// under "QuickRegisterName".
				intent.putExtra("QuickRegisterName", mPhoneNumber);
				startActivity(intent);
				finish();
			} else {
				String mLog = mResCommon.ReturnString;
				dialogError(mLog);
			}
		} else {
			dialogError("tc_network_anomaly", "string");
		}
	}
	
	@Override
	public void setBitmapUI(String result) {
		
	}

	@Override
	public void setHeaderUI(String result) {
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
