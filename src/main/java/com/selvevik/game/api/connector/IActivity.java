/*
 * Lifecycle calls the game forwards from its activity to the channel, each with that activity;
 * only onCreate also takes an init callback and extra data.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏 Activity 生命周期转给渠道
 */
public interface IActivity {

    void onCreate(Activity activity, IInitCallback callback, Object extraData);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
