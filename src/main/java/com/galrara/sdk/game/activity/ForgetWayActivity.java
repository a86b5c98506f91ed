/*
 * Second step of password recovery. Phone recovery opens MobileWayActivity with the uid received
 * from ForgetPasswordActivity. The other option shows a dialog describing other ways, and the back
 * view and back key return to ForgetPasswordActivity.
 */
package com.galrara.sdk.game.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 找回密码方式：手机短信，或其他方式的提示
 */
public class ForgetWayActivity extends BaseActivity implements View.OnClickListener {

	private String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// uid is null when the intent lacks the extra; the value is passed on unchanged to
		// MobileWayActivity.
		userName = getIntent().getStringExtra("uid");
		setContentView($id("tc_forget_way_activity", "layout"));
		$("tc_back").setOnClickListener(this);
		$("tc_mobile_forget_way").setOnClickListener(this);
		$("tc_other_forget_way").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == $id("tc_mobile_forget_way", "id")) {
			Intent intent = new Intent(this, MobileWayActivity.class);
			intent.putExtra("uid", userName);
			startActivity(intent);
			finish();
		} else if (v.getId() == $id("tc_other_forget_way", "id")) {
			// A new dialog is built on each click, and only its own OK view closes it.
			final Dialog dialog = new Dialog(this, $id("processDialog", "style"));
			View layout = LayoutInflater.from(this).inflate($id("tc_dialog_email_other_forget_way", "layout"), null);
			dialog.setContentView(layout);
			dialog.show();
			// $(layout, ...) finds the OK view inside the inflated dialog layout, not in the
			// activity's content view.
			$(layout, "tc_ok").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		} else {
			back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press navigates back, so holding the key opens one screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
		}
		return false;
	}

	/** 返回输入账号的界面 */
	private void back() {
		startActivity(new Intent(this, ForgetPasswordActivity.class));
		finish();
	}

	@Override
	public void setUI(String result, String request_Flag) {
	}

	@Override
	public void setBitmapUI(String result) {
	}

	@Override
	public void setHeaderUI(String result) {
	}
}
