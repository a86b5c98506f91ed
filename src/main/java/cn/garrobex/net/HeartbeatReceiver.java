/*
 * On each received broadcast, logs it and has TSIDataSDK.getInstance() send a heartbeat using its
 * stored account, uid and static ISRUNING and ISVISITOR values.
 */
package cn.garrobex.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 心跳广播接收机
 */
public class HeartbeatReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("通知", "收到了广播");
		
	    TSIDataSDK.getInstance().heartbeat(
	    		TSIDataSDK.getInstance().getAccount(), 
				TSIDataSDK.getInstance().getUid(), 
				TSIDataSDK.ISRUNING,
				TSIDataSDK.ISVISITOR
	    		);
	}
}
