/*
 * Binds an email to the signed-in account. onClick validates the address and sends fn TC_FN_101
 * with the uid and ticket from the shared preferences and the service code from the stored init
 * info. setUI then reads the code/msg reply, showing a hint on code 1 and the server's msg
 * otherwise.
 */
package com.galrara.sdk.game.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.DialogUtil;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.TCSharedPreferencesUtils;
import com.galrara.sdk.game.util.Utils;

import java.util.Map;

/**
 * 绑定邮箱：把输入的邮箱绑定到当前账号
 */
public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView($id("tc_bind_email_activity", "layout"));
		mEmail = $("tc_emial_name");
		$("tc_bind_email_ok").setOnClickListener(this);
		$("tc_back").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the OK button, in practice the back view, closes the screen.
		if (v.getId() != $id("tc_bind_email_ok", "id")) {
			finish();
			return;
		}
		String email = mEmail.getText().toString().trim();
		// An address failing Utils.checkEmail is rejected before the progress dialog starts, so no
		// request goes out.
		if (!Utils.checkEmail(email)) {
			dialogError("tc_email_error2", "string");
			return;
		}
		startProgressDialog();
		String str = "fn=" + Const.TC_FN_101 + "&uid=" + sharedPreferences.getString("id", "") + "&email=" + email
				+ "&servicecode=" + TCSharedPreferencesUtils.fetchInitInfo(this).getSc()
				+ "&ticket=" + sharedPreferences.getString("lk", "");
		// setUI stops the progress dialog started above when the reply arrives.
		new HttpAsyncTask().execute(Const.TC_URL, Utils.requestParam(true, str, ""));
	}

	@Override
	public void setUI(String result, String request_Flag) {
		stopProgressDialog();
		Map<String, Object> mMap = JsonObject.getCommon(result);
		// null means the reply was not JSON with an integer code; that case is shown as a network
		// anomaly.
		if (mMap == null) {
			dialogError("tc_network_anomaly", "string");
		} else if ("1".equals(mMap.get("code").toString())) {
			// 成功后提示并关闭
			DialogUtil.getInstance(this).showHintDialog(this, "tc_bind_email_success_prompt", "string", true);
		} else {
			dialogError(mMap.get("msg").toString());
		}
	}

	@Override
	public void setBitmapUI(String result) {
	}

	@Override
	public void setHeaderUI(String result) {
	}
}
