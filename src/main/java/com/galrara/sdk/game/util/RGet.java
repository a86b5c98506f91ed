/*
 * Looks up resources by name at runtime through getIdentifier, always against the activity last
 * passed to init and that activity's package, so views, layouts, strings and colors are found
 * without compiled R constants.
 */
package com.galrara.sdk.game.util;

import android.app.Activity;
import android.view.View;

/**
 * 按名称取资源：BaseActivity.onCreate里以当前界面初始化，之后的查找都针对该界面及其包名
 */
public class RGet {

	/**
	 * Set by init and shared by every lookup, so init must run before any other method, and later
	 * lookups follow the latest activity given.
	 */
	private static Activity sActivity;

	private RGet() {}

	public static void init(Activity activity) {
		sActivity = activity;
	}

	private static int id(String name, String type) {
		return sActivity.getResources().getIdentifier(name, type, sActivity.getPackageName());
	}

	/** 当前界面中id名为name的控件 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T $(String name) {
		return (T) sActivity.findViewById(id(name, "id"));
	}

	/** view中id名为name的控件 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T $(View view, String name) {
		return (T) view.findViewById(id(name, "id"));
	}

	/** 布局id */
	public static int $L(String name) {
		return id(name, "layout");
	}

	/** 字符串内容 */
	public static String $S(String name) {
		return sActivity.getResources().getString(id(name, "string"));
	}

	/** 颜色值 */
	public static int $C(String name) {
		return sActivity.getResources().getColor(id(name, "color"));
	}
}
