/*
 * onExit stores the activity and hands this object to the callback as its IExitSdk. onExitSdk
 * later quits the platform with that stored activity, so onExit must run first.
 */
package com.selvevik.game.api.tcity.proxy;

import android.app.Activity;

import com.selvevik.game.api.connector.IExit;
import com.selvevik.game.api.connector.IExitCallback;
import com.selvevik.game.api.connector.IExitSdk;
import com.selvevik.game.api.util.LogUtil;
import com.galrara.sdk.game.util.TCCommplatform;

public class LHExitProxy implements IExit,IExitSdk {
	private Activity activity;



	@Override
	public void onExit(Activity activity, IExitCallback callback) {
		if (callback == null) {
			LogUtil.e("退出监听回调<IExitCallback>为空");
		} else {
			this.activity = activity;
			callback.onNoExiterProvide(this);
		}
	}

	@Override
	public void onExitSdk() {	
		//关闭平台
		TCCommplatform.getInstance().tcQuit(activity);
	}
	
	
}
