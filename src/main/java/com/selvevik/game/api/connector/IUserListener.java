package com.selvevik.game.api.connector;

import com.selvevik.game.api.common.LHUser;

/**
 * 游戏实现的账号监听：登录 code 2 成功、3 失败、4 取消；注销 code 11。
 */
public interface IUserListener {

    void onLogin(int code, LHUser user, Object cParams);

    void onLogout(int code, String msg, Object cParams);
}
