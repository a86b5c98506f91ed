/*
 * Runs the channel's exit step; with no exit screen, onNoExiterProvide is called instead.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;

/**
 * 渠道退出
 */
public interface IExit {

    void onExit(Activity activity, IExitCallback callback);
}
