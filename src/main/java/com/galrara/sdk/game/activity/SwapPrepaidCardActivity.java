/*
 * Card-type picker in the recharge flow. It receives gameInfo and payInfo and forwards both to
 * SwapCardActivity when the card button is pressed.
 */
package com.galrara.sdk.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;

/**
 * 充值卡选择界面，选择后进入卡号密码界面
 */
public class SwapPrepaidCardActivity extends BaseActivity implements View.OnClickListener {

	private GameInfo gameInfo;
	private PayInfo payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These parcelables are only passed on, never read here, so null extras simply travel
		// onward.
		gameInfo = getIntent().getParcelableExtra("gameInfo");
		payInfo = getIntent().getParcelableExtra("payInfo");
		setContentView($id("tc_swap_prepaid_card_activity", "layout"));
		$("tc_card_btn_1").setOnClickListener(this);
		$("tc_back").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other click, such as the back view, only finishes this screen.
		if (v.getId() == $id("tc_card_btn_1", "id")) {
			startActivity(new Intent(this, SwapCardActivity.class).putExtra("gameInfo", gameInfo)
					.putExtra("payInfo", payInfo));
		}
		// SwapCardActivity的返回会重新打开本页面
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
