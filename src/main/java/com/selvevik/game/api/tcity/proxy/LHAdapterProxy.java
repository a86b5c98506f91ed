/*
 * Builds each of the six channel proxies once, when the adapter is created, and returns that same
 * instance on every call. Because the fields are final, state held by a proxy, such as the user
 * listener, lasts as long as the adapter does.
 */
package com.selvevik.game.api.tcity.proxy;

import com.selvevik.game.api.connector.IActivity;
import com.selvevik.game.api.connector.IAdapter;
import com.selvevik.game.api.connector.IExit;
import com.selvevik.game.api.connector.IExtend;
import com.selvevik.game.api.connector.IPay;
import com.selvevik.game.api.connector.IToolBar;
import com.selvevik.game.api.connector.IUserManager;

/**
 * 天成渠道适配器：每种代理只建一个实例，之后一直返回它（用户管理代理保存着监听器）。
 */
public class LHAdapterProxy implements IAdapter {

	private final IActivity activityProxy = new LHActivityProxy();
	/**
	 * All proxies are created in field initializers, so an exception in any proxy's constructor
	 * makes constructing the adapter fail.
	 */
	private final IUserManager userManagerProxy = new LHUserManagerProxy();
	private final IExit exitProxy = new LHExitProxy();
	private final IExtend extendProxy = new LHExtendProxy();
	private final IPay payProxy = new LHPayProxy();
	private final IToolBar toolbarProxy = new LHToolBarProxy();

	@Override
	public IActivity activityProxy() {
		return activityProxy;
	}

	@Override
	public IUserManager userManagerProxy() {
		return userManagerProxy;
	}

	@Override
	public IExit exitProxy() {
		return exitProxy;
	}

	@Override
	public IExtend extendProxy() {
		return extendProxy;
	}

	@Override
	public IPay payProxy() {
		return payProxy;
	}

	@Override
	public IToolBar toolbarProxy() {
		return toolbarProxy;
	}
}
