/*
 * Lazily created singleton that holds the user listener and hands the platform a logout-or-bind
 * listener. That listener reports a finished logout to the user listener with code 11 and the
 * static logoutParams, and does nothing on bind.
 */
package com.selvevik.game.api.tcity.utils;

import com.selvevik.game.api.connector.IUserListener;
import com.galrara.sdk.game.util.TCCommplatform;

public class TCHelper {
	private static TCHelper instance;
	private TCHelper(){
	}
	public static TCHelper getInstance(){
		if(instance==null){
			instance=new TCHelper();
		}
		return instance;
	}
	private TCCommplatform.OnLogoutOrBindListener onLogoutOrBindListener;

	public static Object logoutParams;


	public TCCommplatform.OnLogoutOrBindListener getOnLogoutOrBindListener() {
		if (onLogoutOrBindListener == null) {
			onLogoutOrBindListener = new TCCommplatform.OnLogoutOrBindListener() {

				@Override
				public void finishLogoutProcess(int code) {
					// The platform's result code is ignored, and nothing is reported if
					// setUserListener has not been called yet.
					if(userListener!=null){
						userListener.onLogout(11, "玩家注销登录",logoutParams);
					}
				}

				@Override
				public void finishBindProcess(int resultCode) {

				}
			};
		}
		return onLogoutOrBindListener;
	}



	private IUserListener userListener;

	public void setUserListener(IUserListener userListener) {
		this.userListener = userListener;
	}
}
