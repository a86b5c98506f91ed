/*
 * Shows the user-agreement screen from a layout looked up by name; its back view simply finishes
 * the activity.
 */
package com.galrara.sdk.game.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 用户协议界面，返回即关闭
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView($id("tc_agreement_activity", "layout"));
		$("tc_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The BaseActivity request callbacks stay empty because this screen sends no requests.
	 */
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
