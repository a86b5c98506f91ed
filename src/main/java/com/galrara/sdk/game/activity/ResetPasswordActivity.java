/*
 * Lets the user set a new password at the end of a recovery flow. The account id ("uid"), a flow
 * number ("fn", -1 if absent) and a "pc" value arrive in the launching intent. On submit the two
 * password fields are checked, then a request is sent with the new password passed through
 * Utils.toMessageDigest. A successful reply opens LoginActivity, while back or the back key
 * returns to MobileWayActivity with the same uid.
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
import com.galrara.sdk.game.util.Utils;

import java.util.Map;

/**
 * 修改密码
 */
public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mSubmit;
	private TextView mBack;
	private EditText mPassword;
	private EditText mAgainPassword;
	private String userName = "";//用户账号
	private Map<String, Object> mMap = null;
	/**
	 * Sent back unchanged as the fn parameter; it defaults to -1 when the intent lacks it.
	 */
	private int fn;
	/**
	 * Received from the previous screen and passed through Utils.decrypt before being sent as the
	 * pc parameter.
	 */
	private String pc;
	
	private static final String TAG = ResetPasswordActivity.class
			.getSimpleName();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.userName = getIntent().getStringExtra("uid");
		fn = getIntent().getIntExtra("fn",-1);
		pc = getIntent().getStringExtra("pc");
		setContentView(mResource.getIdentifier("tc_reset_password_activity",
				"layout", mPackageName));
		mSubmit = (Button) this.findViewById(mResource.getIdentifier(
				"tc_submit", "id", mPackageName));
		mBack = (TextView) this.findViewById(mResource.getIdentifier("tc_back",
				"id", mPackageName));
		mPassword = (EditText) this.findViewById(mResource.getIdentifier(
				"tc_reset_password", "id", mPackageName));
		mAgainPassword = (EditText) this.findViewById(mResource.getIdentifier(
				"tc_reset_again_password", "id", mPackageName));
		mSubmit.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mResource.getIdentifier("tc_submit", "id", mPackageName)) {// 提交
			String password = mPassword.getText().toString();
			String againPassword = mAgainPassword.getText().toString();
			// Validation runs in a fixed order: both fields filled, then equal, then a valid
			// format per Utils.checkPassword. Each check returns early, so only the first failure
			// is shown.
			if (password == null || "".equals(password) || againPassword == null || "".equals(againPassword)) {
				dialogError("tc_password_not_empty_error", "string");
				return;
			}
			if (!password.equals(againPassword)) {
				dialogError("tc_password_inconsistent_error", "string");
				return;
			}
			if (!Utils.checkPassword(againPassword)) {
				dialogError("tc_password_format_error", "string");
				return;
			} 
			
			startProgressDialog();
			StringBuilder mParam = new StringBuilder();
			// Builds "fn=…&uid=…&np=…&im=…&cd=…&pc=…"; the device ID fills both im and cd.
			mParam.append("fn").append("=").append(fn).append("&")
			.append("uid").append("=").append(userName).append("&")
			.append("np").append("=").append(Utils.toMessageDigest(password, 32)).append("&")
			.append("im").append("=").append(mDeviceId).append("&")
			.append("cd").append("=").append(mDeviceId).append("&")
			.append("pc").append("=").append(Utils.decrypt(pc,""));
			
			HttpAsyncTask hAsyncTask = new HttpAsyncTask();
			hAsyncTask.execute("https://member.example/mobile/security/Process", 
					Utils.requestParam(true, mParam.toString(), ""));
			
		} else if (v.getId() == mResource.getIdentifier("tc_back", "id",
				mPackageName)) {// 返回
			Intent intent = new Intent(this, MobileWayActivity.class);
			intent.putExtra("uid", userName);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the first back press (repeat count 0) and returns false, so the event is
		// not reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(ResetPasswordActivity.this,
					MobileWayActivity.class);
			intent.putExtra("uid", userName);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void setUI(String result, String flag) {
		stopProgressDialog();
		ResCommon mResCommon = JsonObject.getResCommon(result);
		if (mResCommon != null) {
			// IsSuccess must parse as an integer; 1 means success, and any other value shows the
			// server's ReturnString message.
			int mCode = Integer.valueOf(mResCommon.IsSuccess);
			if (mCode == 1) {// 成功
				Intent rIntent = new Intent(ResetPasswordActivity.this,
						LoginActivity.class);
				startActivity(rIntent);
				finish();
			} else {// 失败
				String mLog = mResCommon.ReturnString;
				dialogError(mLog);
			}
		} else {
			dialogError("tc_network_anomaly", "string"); // 网络出错，请稍后重试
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
