/*
 * Entry point that copies the launch extras into the preferences through the BaseActivity editor,
 * then replaces itself with LoginActivity.
 */
package com.galrara.sdk.game.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 登录入口：把启动参数存入galrara_sdk，再打开登录界面
 */
public class FirstLoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// LoginActivity and RegisterPasswordActivity read these values back from the preferences.
		editor.putString("SCValue", intent.getStringExtra("SCValue"));
		// Missing extras are stored as null strings, server number 0 and visitor_bind false.
		editor.putInt("ServerNO", intent.getIntExtra("ServerNO", 0));
		editor.putString("sr", intent.getStringExtra("sr"));
		editor.putString("at", intent.getStringExtra("at"));
		editor.putBoolean("visitor_bind", intent.getBooleanExtra("visitor_bind", false));
		// commit writes synchronously, so the values are in place before LoginActivity starts and
		// reads them.
		editor.commit();
		startActivity(new Intent(this, LoginActivity.class));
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
