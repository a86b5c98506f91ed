/*
 * Builds the loading dialog from a theme and layout found by name in the app package; the
 * constructor is private, so createDialog is the only way to get one.
 */
package com.galrara.sdk.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import org.apache.http.client.HttpClient;

/**
 * 加载对话框（布局tc_dialog_load_progress，样式processDialog）
 */
public class LoadProgressDialog extends Dialog {

	private LoadProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param clients 界面的请求客户端，可为null；由界面的返回键处理关闭
	 */
	public static LoadProgressDialog createDialog(Context context, HttpClient... clients) {
		String pkg = context.getPackageName();
		LoadProgressDialog dialog = new LoadProgressDialog(context,
				context.getResources().getIdentifier("processDialog", "style", pkg));
		dialog.setContentView(context.getResources().getIdentifier("tc_dialog_load_progress", "layout", pkg));
		// Setting gravity on the window attributes centers the dialog on screen.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
