/*
 * Receives the outcome of each IExtend call that takes a callback.
 */
package com.selvevik.game.api.connector;

import com.selvevik.game.api.common.LHResult;

/**
 * 扩展功能的结果：-1 渠道不支持
 */
public interface IHandleCallback {

    void onFinished(LHResult result);
}
