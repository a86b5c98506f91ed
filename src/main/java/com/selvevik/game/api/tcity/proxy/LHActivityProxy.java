/*
 * Adapts the game's activity lifecycle to the tcity platform. The constructor registers a fixed
 * capability table with LHCheckSupport: user center, placard and logout are supported, while BBS,
 * toolbar and anti-addiction are not. onCreate is the only lifecycle hook that does work. It reads
 * the channel config, initializes the platform, registers TCHelper's logout/bind listener and then
 * reports success; the other hooks are empty.
 */
package com.selvevik.game.api.tcity.proxy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.connector.IActivity;
import com.selvevik.game.api.connector.ICheckSupport;
import com.selvevik.game.api.connector.IInitCallback;
import com.selvevik.game.api.tcity.utils.TCConfig;
import com.selvevik.game.api.tcity.utils.TCHelper;
import com.selvevik.game.api.tcity.utils.TCSdkConfig;
import com.selvevik.game.api.util.LHCheckSupport;
import com.selvevik.game.api.util.LogUtil;
import com.galrara.sdk.game.bean.TCInitInfo;
import com.galrara.sdk.game.util.TCCommplatform;

public class LHActivityProxy implements IActivity {
	
	public LHActivityProxy() {
		// Registering in the constructor puts the flags in place as soon as the proxy is built,
		// before onCreate runs.
		LHCheckSupport.setCheckSupport(new ICheckSupport() {

            @Override
            public boolean isSupportUserCenter() {
                return true;
            }

            @Override
            public boolean isSupportOfficialPlacard() {
                return true;
            }

            @Override
            public boolean isSupportLogout() {
                return true;
            }

            @Override
            public boolean isSupportBBS() {
                return false;
            }

            @Override
            public boolean isSupportShowOrHideToolbar() {
                return false;
            }

            @Override
            public boolean isAntiAddictionQuery() {
                return false;
            }
        });
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {
	
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		
	}
	@Override
	public void onCreate(Activity activity, IInitCallback callback,
			Object extraData) {
		// If no config is found, nothing is initialized and the init callback is never called.
		TCConfig config = TCSdkConfig.getConfig(activity);
		if (config != null) {
			TCInitInfo initInfo = new TCInitInfo();
			// The landscape flag must be a numeric string; a non-numeric value throws
			// NumberFormatException out of onCreate before tcInit runs.
			initInfo.setOrientation(Integer.parseInt(config.getIsChannelLandscape()));
			initInfo.setSc(config.getSc());
			// An empty server number becomes 0, while a non-empty one must parse as an int.
			initInfo.setSn(TextUtils.isEmpty(config.getSn())? 0 : Integer.parseInt(config.getSn()));
			initInfo.setSr(config.getSr());
			initInfo.setAt(config.getAt());

			// tcInit runs before the listener is set and before the callback, so the game learns
			// of success only after the platform has been initialized.
			TCCommplatform.getInstance().tcInit(activity, initInfo);
            TCCommplatform.getInstance().setOnLogoutOrBindListener(TCHelper.getInstance().getOnLogoutOrBindListener());

			if (callback != null) {
				LHResult result = new LHResult();
				// Code 0 signals success, and the extraData passed to onCreate is returned as the
				// result's extra.
				result.setCode(0);
				result.setExtra(extraData);
				callback.onFinished(result);
			} else {
				LogUtil.e("初始化回调<IInitCallback>为空");
			}
		}
	}
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	
	}

}
