/*
 * Shows or hides the channel's floating toolbar over the given activity.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;

/**
 * 渠道浮动工具条
 */
public interface IToolBar {

    void showFloatToolBar(Activity activity);

    void hideFloatToolBar(Activity activity);
}
