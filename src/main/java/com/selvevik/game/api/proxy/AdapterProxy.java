/*
 * Names the channel adapter class as a string taken from a class literal, so renaming
 * LHAdapterProxy keeps the name in step.
 */
package com.selvevik.game.api.proxy;

import com.selvevik.game.api.tcity.proxy.LHAdapterProxy;

/**
 * 指定本包使用的渠道适配器，LHGameApi 通过反射调用 createProxy()。
 */
public final class AdapterProxy {

    private AdapterProxy() {
    }

    /**
     * 渠道适配器的类名（天成渠道）
     */
    public static String createProxy() {
        return LHAdapterProxy.class.getName();
    }
}
