/*
 * First step of password recovery. The entered account, trimmed and lower-cased, is sent with the
 * device id as fn TC_FN_200 to the bind-way URL, and setUI routes on the ResCommon reply. A reply
 * naming a recovery way opens ForgetWayActivity with the account as uid. Other replies show an
 * error. The back view and the back key both return to LoginActivity.
 */
package com.galrara.sdk.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galrara.sdk.game.bean.ResCommon;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.Utils;

/**
 * 忘记密码：输入账号，向服务器查询找回方式
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText mAccount;
	private String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView($id("tc_forget_password_activity", "layout"));
		mAccount = $("tc_username");
		$("tc_submit").setOnClickListener(this);
		$("tc_back").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == $id("tc_submit", "id")) {
			// userName is kept in a field so setUI can hand the same account on to
			// ForgetWayActivity.
			userName = mAccount.getText().toString().trim().toLowerCase();
			if (TextUtils.isEmpty(userName)) {
				dialogError("tc_user_not_empty_error", "string");
				return;
			}
			startProgressDialog();
			String mParam = "fn=" + Const.TC_FN_200 + "&uid=" + userName + "&im=" + mDeviceId;
			new HttpAsyncTask().execute(Const.TC_HTTP_BIND_WAY_URL, Utils.requestParam(true, mParam, ""));
		} else {
			back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press navigates, so a held back key does not start
		// LoginActivity repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
		}
		return false;
	}

	private void back() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void setUI(String result, String request_Flag) {
		stopProgressDialog();
		ResCommon mResCommon = JsonObject.getResCommon(result);
		if (mResCommon == null) {
			dialogError("tc_network_anomaly", "string");
		} else if (Integer.valueOf(mResCommon.IsSuccess) != 1) {
			dialogError(mResCommon.ReturnString);
		} else if (Const.TC_BIND_WAY_HAS.equals(mResCommon.ReturnObject)) {
			// 有找回方式
			Intent intent = new Intent(this, ForgetWayActivity.class);
			intent.putExtra("uid", userName);
			startActivity(intent);
			finish();
		} else if (Const.TC_BIND_WAY_NONE.equals(mResCommon.ReturnObject)) {
			dialogError("tc_account_bind_way_none", "string");
		} else {
			// TC_BIND_ACCOUNT_NOEXIST
			dialogError("tc_no_user_error", "string");
		}
	}

	@Override
	public void setBitmapUI(String result) {
	}

	@Override
	public void setHeaderUI(String result) {
	}
}
