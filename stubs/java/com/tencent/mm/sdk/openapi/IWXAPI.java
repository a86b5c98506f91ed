// Stand-in for WeChat's SDK (com.tencent.mm.sdk, not the real one): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands a request to WeChat; its answer comes back to the app's wxapi entry activity. */
	boolean sendReq(BaseReq req);

	/** Passes WeChat's answer in the intent, if any, to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
