/*
 * Shows a success screen. The OK button, the close button and the back key each clear the
 * "ExchangeParas" entry in the "galrara_sdk" preferences and then finish. Views are found by
 * resource name through mResource and mPackageName, and initView runs again on configuration
 * change to rebuild them.
 */
package com.galrara.sdk.game.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class SuccessActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SuccessActivity";
	private TextView mClose;
	private TextView mCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// The layout and ids are looked up by name at runtime, so the layout must hold TextViews
		// named tc_close and tc_ok.
		setContentView(mResource.getIdentifier("tc_success_activity", "layout", mPackageName));
		mClose = (TextView) findViewById(mResource.getIdentifier("tc_close", "id", mPackageName));
		mCancel = (TextView) findViewById(mResource.getIdentifier("tc_ok", "id", mPackageName));
		mClose.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share one path, so each clears the same entry.
		if (v.getId() == mResource.getIdentifier("tc_ok", "id", mPackageName)
				|| v.getId() == mResource.getIdentifier("tc_close", "id", mPackageName)) {
			// commit writes synchronously, so the cleared value is stored
			// before finish.
			SharedPreferences sharedPreferences = getSharedPreferences("galrara_sdk", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("ExchangeParas", "");
			editor.commit();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Does the same clearing as onClick, so leaving by the back key also empties
			// ExchangeParas. false is returned either way.
			SharedPreferences sharedPreferences = getSharedPreferences("galrara_sdk", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("ExchangeParas", "");
			editor.commit();
			finish();
		}
		return false;
	}

	@Override
	public void setUI(String result, String flag) {

	}

	@Override
	public void setHeaderUI(String result) {

	}

	@Override
	public void setBitmapUI(String result) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initView();
	}

}
