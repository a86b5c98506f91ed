/*
 * Provides extra channel features for tcity. Only the user center is forwarded to the platform,
 * enterBBS does nothing, and the other operations just log that the channel lacks them. The
 * operations that take a callback report code -1 so the caller still receives a result.
 */
package com.selvevik.game.api.tcity.proxy;

import android.app.Activity;

import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHScore;
import com.selvevik.game.api.connector.IExtend;
import com.selvevik.game.api.connector.IHandleCallback;
import com.selvevik.game.api.util.LogUtil;
import com.galrara.sdk.game.util.TCCommplatform;

public class LHExtendProxy implements IExtend {

	@Override
	public void submitRoleData(Activity activity, LHRole role) {
		// This method has no callback parameter, so the unsupported case is only logged.
		LogUtil.d("渠道不支持的操作<submitRoleData>");
	}

	@Override
	public void enterUserCenter(Activity activity) {
		TCCommplatform.getInstance().openUserCenter(activity);
	}
	
	@Override
	public void enterBBS(Activity activity) {
		
	}

	@Override
	public void uploadScore(Activity activity, LHScore score,
			IHandleCallback callback) {
		LogUtil.d("渠道不支持的操作<uploadScore>");
		if(callback!=null){
			LHResult result = new LHResult();
			// Code -1 marks the operation as unsupported, and the result carries no data.
			result.setCode(-1);
			callback.onFinished(result);
		}
	}

	@Override
	public void antiAddictionQuery(Activity activity, IHandleCallback callback) {
		LogUtil.d("渠道不支持的操作<antiAddictionQuery>");
		if(callback!=null){
			LHResult result = new LHResult();
			result.setCode(-1);
			callback.onFinished(result);
		}
	}

	@Override
	public void realNameRegister(Activity activity, IHandleCallback callback) {
		LogUtil.d("渠道不支持的操作<realNameRegister>");
		if(callback!=null){
			LHResult result = new LHResult();
			result.setCode(-1);
			callback.onFinished(result);
		}
	}
}
