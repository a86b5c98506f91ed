/*
 * Simulates a channel login for testing. login shows a non-cancelable progress dialog, waits one
 * second, then hands a fixed test user with a fresh random uid to the listener stored by
 * setUserListener. logout reports code 11 to the same listener, and the guest, switch and register
 * calls do nothing.
 */
package com.selvevik.game.api.lhsdk.proxy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.connector.IUserManager;
import com.selvevik.game.api.util.LogUtil;

import java.util.UUID;

public class LHUserManagerProxy implements IUserManager {
	Activity mActivity;
	IUserListener mUserListener;





	@Override
	public void login(Activity activity,final Object cParams) {
		final ProgressDialog pd=new ProgressDialog(activity);
		pd.setMessage("登录中...");
		pd.show();
		pd.setCancelable(false);
		// The no-argument Handler binds to the calling thread's Looper, so login must run on a
		// thread that has one; the delayed Runnable runs on that thread.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pd.dismiss();
				// If setUserListener hasn't been called, the dialog still closes but no login
				// result is delivered.
				if(mUserListener!=null){
					LHUser user=new LHUser();
					user.setAccessToken("2fsuafpqewbcuewqrouweq");
					user.setCityKey("sfu0qeur3qjndsiuafrewqo");
					user.setGuest(false);
					user.setLoginMsg("登录成功");
					user.setNickName("游侠一族");
					UUID uid = UUID.randomUUID(); 
					// Removing the hyphens from a random UUID gives a 32-character hex uid that
					// differs on every login.
					user.setUid(uid.toString().replace("-", ""));
					mUserListener.onLogin(2,user,cParams);
				}
			}
		},1000);
		
	}

	@Override
	public void loginGuest(Activity activity,Object cParams) {
		
	}

	@Override
	public void switchAccount(Activity activity,Object cParams) {

		
	}

	@Override
	public void guestRegist(Activity activity,String tips) {
	
		
	}

	@Override
	public void updateUserInfo(Activity activity, LHUser user) {
		if (user != null) {
			LogUtil.e("call updateUserInfo success:uid = " + user.getUid());
		}
	}

	@Override
	public void logout(Activity activity,Object cParams) {
		if(mUserListener!=null){
			mUserListener.onLogout(11,"玩家注销登录",cParams);
		}
	}

	@Override
	public void setUserListener(Activity activity, IUserListener listener) {
		this.mActivity = activity;
		this.mUserListener = listener;
	}

}
