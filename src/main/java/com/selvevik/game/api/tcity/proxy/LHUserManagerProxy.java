/*
 * Connects user login and logout to the tcity platform. login starts the platform flow and turns
 * its finish code into an onLogin call on the listener stored by setUserListener, which is also
 * handed to TCHelper. logout stores its parameters in TCHelper before asking the platform to log
 * out. Guest, register and update do nothing, and switch only logs.
 */
package com.selvevik.game.api.tcity.proxy;

import android.app.Activity;

import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.connector.IUserManager;
import com.selvevik.game.api.tcity.utils.TCHelper;
import com.selvevik.game.api.util.LogUtil;
import com.galrara.sdk.game.bean.TCUser;
import com.galrara.sdk.game.util.TCCommplatform;

public class LHUserManagerProxy implements IUserManager {

	static final String LOG_TAG="LHUserManagerProxy";
	Activity mActivity;
	IUserListener mUserListener;

	@Override
	public void switchAccount(Activity activity,final Object cParams) {
		LogUtil.d("渠道不支持的操作<switchAccount>");
	}

	@Override
	public void login(Activity activity,final Object cParams) {
		 TCCommplatform.getInstance().tcLogin(activity, new TCCommplatform.OnLoginProcessListener() {

				@Override
				public void finishLoginProcess(int code,final TCUser tcuser) {                  
					try {
		                switch (code) {
		                    // Code 16 is success: the platform's sign serves as both access token
		                    // and city key, the guest flag and name are copied, and no uid is set.
		                    case 16:
		                    	LHUser user = new LHUser();
		            			user.setGuest(tcuser.getIsGuest());
		            			user.setAccessToken(tcuser.getSign());
		            			user.setCityKey(tcuser.getSign());
		            			user.setNickName(tcuser.getName());
		            			if(mUserListener != null){
		            				LogUtil.e("login success and mUserListener is not null,to call onLogin");
		            				mUserListener.onLogin(2, user, cParams);
		            			}else{
		            				LogUtil.e("login success but mUserListener is null");
		            			}
		                        break;
		                    // Code 17 maps to onLogin 4 and any other code maps to 3, both with no
		                    // user. These paths call the listener without a null check, so with no
		                    // listener set the exception is caught and logged instead of a result
		                    // being sent.
		                    case 17:
		                    	mUserListener.onLogin(4, null, cParams);
		                        break;
		                    default:
		                    	mUserListener.onLogin(3, null, cParams);
		                        break;
		                }
					} catch (Exception e) {
						LogUtil.e("exception : " + e.getMessage());
						e.printStackTrace();
					}
	            }
			});		
	}

	@Override
	public void loginGuest(Activity activity,Object cParams) {
		
	}

	@Override
	public void logout(Activity activity,Object cParams) {
		// The parameters are kept in the static TCHelper.logoutParams, set before tcLogout starts;
		// each later logout overwrites them.
		TCHelper.logoutParams = cParams;
		TCCommplatform.getInstance().tcLogout(activity);
	}

	@Override
	public void guestRegist(Activity activity,String tips) {
		
	}

	@Override
	public void updateUserInfo(Activity activity, LHUser user) {
	}

	@Override
	public void setUserListener(Activity activity, IUserListener listener) {
		// TCHelper gets the listener too, while the local field serves login, so this must be
		// called before login for a success to reach the game.
		TCHelper.getInstance().setUserListener(listener);

		this.mUserListener = listener;
		this.mActivity = activity;
	}
}
