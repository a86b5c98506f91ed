// Stand-in for WeChat's SDK (com.tencent.mm.sdk, not the real one): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** The kind of request; 5 is a pay request. */
	public abstract int getType();
}
