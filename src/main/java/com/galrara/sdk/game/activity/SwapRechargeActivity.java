/*
 * Recharge hub. It shows the stored user name and the order amount, then starts the WeChat, point
 * or prepaid-card screen with a PayType code plus the same gameInfo and payInfo. The close view
 * finishes it.
 */
package com.galrara.sdk.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.TCSharedPreferencesUtils;

/**
 * 充值界面：账号、金额与支付方式（微信、点卡、充值卡）
 */
public class SwapRechargeActivity extends BaseActivity implements View.OnClickListener {

	private GameInfo gameInfo;
	private PayInfo payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameInfo = getIntent().getParcelableExtra("gameInfo");
		// payInfo must be present, because onCreate calls getMoney on it and would throw on a
		// missing extra.
		payInfo = getIntent().getParcelableExtra("payInfo");
		setContentView($id("tc_swap_recharge_activity", "layout"));
		((TextView) $("tc_recharge_user")).setText(getString($id("tc_account_prefix", "string"),
				TCSharedPreferencesUtils.fetchUserName(this)));
		((TextView) $("tc_money")).setText(getString($id("tc_pay_money2", "string"), payInfo.getMoney()));
		// One listener serves all four views; onClick tells them apart by resource id.
		for (String name : new String[] { "tc_wechat", "tc_tcpoint", "tc_card_btn_1", "tc_close" }) {
			$(name).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch sets its own target and PayType, while the shared gameInfo and payInfo
		// extras are added once below.
		Intent intent = new Intent();
		if (v.getId() == $id("tc_wechat", "id")) {
			intent.setClass(this, SwapWXPayActivity.class).putExtra("PayType", Const.TC_PAY_TYPE_B006);
		} else if (v.getId() == $id("tc_tcpoint", "id")) {
			intent.setClass(this, SwapTcPointActivity.class).putExtra("PayType", Const.TC_PAY_TYPE_B005);
		} else if (v.getId() == $id("tc_card_btn_1", "id")) {
			intent.setClass(this, SwapPrepaidCardActivity.class).putExtra("PayType", Const.TC_PAY_TYPE_B003);
		} else {
			// tc_close, and any view not matched above, ends the screen without starting another.
			finish();
			return;
		}
		// 支付页面返回时本页面仍在
		startActivity(intent.putExtra("gameInfo", gameInfo).putExtra("payInfo", payInfo));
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
