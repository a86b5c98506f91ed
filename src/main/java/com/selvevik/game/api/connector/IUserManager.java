/*
 * Account actions the game asks of the channel, each taking the current activity and returning
 * nothing; IUserListener, registered through setUserListener, defines onLogin and onLogout with
 * their result codes.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;

import com.selvevik.game.api.common.LHUser;

/**
 * 渠道账号操作
 */
public interface IUserManager {

    void login(Activity activity, Object cParams);

    void loginGuest(Activity activity, Object cParams);

    void switchAccount(Activity activity, Object cParams);

    void guestRegist(Activity activity, String tips);

    void updateUserInfo(Activity activity, LHUser user);

    void logout(Activity activity, Object cParams);

    void setUserListener(Activity activity, IUserListener listener);
}
