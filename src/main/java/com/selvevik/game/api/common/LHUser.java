/*
 * Holds the logged-in user that IUserListener.onLogin receives and IUserManager.updateUserInfo
 * takes; each field is set on its own, the strings start null, and nothing checks that they agree
 * with each other.
 */
package com.selvevik.game.api.common;

/**
 * 渠道登录后交给游戏的用户信息
 */
public class LHUser {

    private String uid;
    private String nickName;
    private String accessToken;
    private String cityKey;
    private String loginMsg;
    /**
     * Defaults to false, so a user built without setGuest counts as not a guest.
     */
    private boolean guest;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCityKey() {
        return cityKey;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }
}
