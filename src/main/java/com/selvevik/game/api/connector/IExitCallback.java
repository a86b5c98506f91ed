package com.selvevik.game.api.connector;

/**
 * 游戏实现的退出回调
 */
public interface IExitCallback {

    /**
     * 渠道没有退出界面：游戏自己确认退出，再调用 exitSdk.onExitSdk()。
     */
    void onNoExiterProvide(IExitSdk exitSdk);
}
