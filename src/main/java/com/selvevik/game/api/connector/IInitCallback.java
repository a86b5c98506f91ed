/*
 * Passed to IActivity.onCreate, it receives the channel's init outcome in the result code.
 */
package com.selvevik.game.api.connector;

import com.selvevik.game.api.common.LHResult;

/**
 * 初始化结果：0 成功
 */
public interface IInitCallback {

    void onFinished(LHResult result);
}
