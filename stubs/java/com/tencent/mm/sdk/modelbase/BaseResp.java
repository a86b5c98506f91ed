// Stand-in for WeChat's SDK (com.tencent.mm.sdk, not the real one): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** 0 done, -1 failed, -2 the user cancelled. */
	public int errCode;

	/** The kind of the request answered; 5 is a pay request. */
	public abstract int getType();
}
