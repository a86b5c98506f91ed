/*
 * Passed to onNoExiterProvide, and the game calls it once exit is confirmed.
 */
package com.selvevik.game.api.connector;

/**
 * 关闭渠道平台
 */
public interface IExitSdk {

    void onExitSdk();
}
