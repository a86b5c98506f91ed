/*
 * Gives the game one access point to each of a channel's six proxies.
 */
package com.selvevik.game.api.connector;

/**
 * 渠道适配器：提供渠道各部分的代理。
 */
public interface IAdapter {

    IActivity activityProxy();

    IUserManager userManagerProxy();

    IExit exitProxy();

    IExtend extendProxy();

    IPay payProxy();

    IToolBar toolbarProxy();
}
