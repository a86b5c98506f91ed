/*
 * Static holder for one ICheckSupport shared across the process. Setting replaces the previous
 * value, and getting returns null until the first set.
 */
package com.selvevik.game.api.util;

import com.selvevik.game.api.connector.ICheckSupport;

/**
 * 保存当前渠道声明的功能支持情况，由渠道的 Activity 代理设置。
 */
public final class LHCheckSupport {

	private static ICheckSupport checkSupport;

	private LHCheckSupport() {
	}

	public static void setCheckSupport(ICheckSupport support) {
		checkSupport = support;
	}

	public static ICheckSupport getCheckSupport() {
		return checkSupport;
	}
}
