/*
 * Receives WeChat SDK callbacks for payment results. onCreate builds an IWXAPI from the configured
 * app id and passes the launching intent to handleIntent with this activity as the handler.
 * onNewIntent does the same for intents delivered to a running instance. The class is abstract and
 * leaves the interface's onReq and onResp to subclasses. onDefaultResp turns a pay response's
 * errCode into a status through WXPayUtil and shows it in a dialog along with the platform's pay
 * listener.
 */
package com.galrara.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galrara.sdk.game.util.DialogUtil;
import com.galrara.sdk.game.util.MetaUtil;
import com.galrara.sdk.game.util.TCCommplatform;
import com.galrara.sdk.game.util.WXPayUtil;

/**
 * 微信支付结果回调界面的基类,开发者需要继承当前类.
 */
public abstract class TCWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxapi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWXAPI();
	}

	private void initWXAPI() {
		String WX_APPID = MetaUtil.getWXAppid(this);
		wxapi = WXAPIFactory.createWXAPI(this, WX_APPID);
		wxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent.
		setIntent(intent);
		wxapi.handleIntent(intent, this);
	}

	public void onDefaultReq(BaseReq baseReq) {

	}

	public void onDefaultResp(BaseResp baseResp) {
		// Responses of any other type are ignored.
		if (baseResp.getType() == 5) {// 微信支付返回
			int status = WXPayUtil.statusOfPayResp(baseResp.errCode);
			DialogUtil.getInstance(this).showPayStatus(this, status,
					TCCommplatform.getInstance().getOnPayStatusListener());
		}
	}

}
