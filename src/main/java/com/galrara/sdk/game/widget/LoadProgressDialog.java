package com.galrara.sdk.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import org.apache.http.client.HttpClient;

/**
 * 加载对话框（布局tc_dialog_load_progress，样式processDialog）；被取消时关闭给定的请求连接
 */
public class LoadProgressDialog extends Dialog {

	private LoadProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param clients 界面的请求客户端，可为null；对话框被取消时逐个shutdown
	 */
	public static LoadProgressDialog createDialog(Context context, final HttpClient... clients) {
		String pkg = context.getPackageName();
		LoadProgressDialog dialog = new LoadProgressDialog(context,
				context.getResources().getIdentifier("processDialog", "style", pkg));
		dialog.setContentView(context.getResources().getIdentifier("tc_dialog_load_progress", "layout", pkg));
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				for (HttpClient client : clients) {
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}
			}
		});
		return dialog;
	}
}
