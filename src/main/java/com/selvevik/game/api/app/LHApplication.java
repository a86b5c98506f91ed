/*
 * Calls GameApi.getInstance() when the process starts, so it is ready before any activity runs.
 */
package com.selvevik.game.api.app;

import android.app.Application;

import com.selvevik.game.api.GameApi;

public class LHApplication extends Application {


    /**
     * 应用初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();

        GameApi.getInstance();


    }
}
