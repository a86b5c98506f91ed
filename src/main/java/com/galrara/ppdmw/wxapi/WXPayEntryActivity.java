package com.galrara.ppdmw.wxapi;

import com.galrara.sdk.game.activity.TCWXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付结果回调界面: WeChat returns to <package>.wxapi.WXPayEntryActivity, which hands on to the SDK.
 */
public class WXPayEntryActivity extends TCWXPayEntryActivity {

	@Override
	public void onReq(BaseReq req) {
		onDefaultReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		onDefaultResp(resp);
	}
}
