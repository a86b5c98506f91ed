/*
 * Toolbar interface for a channel with no floating toolbar: showing and hiding only write a debug
 * log line and change nothing.
 */
package com.selvevik.game.api.tcity.proxy;

import android.app.Activity;

import com.selvevik.game.api.connector.IToolBar;
import com.selvevik.game.api.util.LogUtil;

/**
 * 天成渠道没有浮动工具条，只记录不支持的操作。
 */
public class LHToolBarProxy implements IToolBar {

	@Override
	public void showFloatToolBar(Activity activity) {
		LogUtil.d("渠道不支持的操作<showFloatToolBar>");
	}

	@Override
	public void hideFloatToolBar(Activity activity) {
		LogUtil.d("渠道不支持的操作<hideFloatToolBar>");
	}
}
