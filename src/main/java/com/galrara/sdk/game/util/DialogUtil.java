/*
 * Shows the SDK's modal dialogs on a given Activity: a payment result notice, a session-timeout
 * prompt that reopens the login screen, and plain hint messages. One lazily created instance keeps
 * the Resources and package name from the first Context it receives. Each dialog looks up its
 * layout, view ids and text by name through getIdentifier against that package. No dialog closes
 * when the user touches outside it. Its single button dismisses it and, depending on the method
 * and its arguments, finishes the calling Activity.
 */
package com.galrara.sdk.game.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrara.sdk.game.activity.FirstLoginActivity;
import com.galrara.sdk.game.bean.TCInitInfo;

public class DialogUtil {

	// 操作全局的单例模式
	private Resources mResource;
	private String mPackageName;
	/**
	 * The flag is 0 when no pay dialog is showing and 1 while one is. A click on the button, or a
	 * failure, resets it to 0.
	 */
	private int showTime_payStatus;

	/**
	 * getInstance checks and sets INSTANCE without synchronization. Only the first Context passed
	 * ever reaches the constructor; Contexts passed in later calls are ignored.
	 */
	private static DialogUtil INSTANCE;

	public static DialogUtil getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new DialogUtil(context);
		}
		return INSTANCE;
	}

	//通常初始化的方法
	private DialogUtil(Context context) {
		// getIdentifier resolves names in this package, so every layout, id and string used below
		// must exist under that exact name. A name that is not found gives id 0.
		mResource = context.getResources();
		mPackageName = context.getPackageName();
	}

	public void showPayStatus(final Activity activity, final int statusCode,
			final TCCommplatform.OnPayStatusListener onPayStatusListener) {

		try {
			// A dialog is built on every call but is shown only when the flag is clear. If a pay
			// dialog is already up, the method returns with no new dialog and without calling the
			// listener.
			final AlertDialog alertDialog = new AlertDialog.Builder(activity)
					.create();
			if (showTime_payStatus == 0) {
				showTime_payStatus = 1;

				// The dialog is shown before its window content is set, because AlertDialog
				// installs its own layout when first shown and would replace content set earlier.
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(false);
				final Window win = alertDialog.getWindow();
				win.setContentView(mResource.getIdentifier(
						"tc_dialog_onlybtn", "layout", mPackageName));
				final TextView mDialogOK = (TextView) win.findViewById(mResource
						.getIdentifier("tc_ok", "id", mPackageName));

				// The status code picks the button text: -1 cancel, 0 fail, 1 in progress, 2
				// success. Any other code, such as 3, gets the generic tc_pay_status text.
				if (statusCode == -1) {
					mDialogOK.setText(mResource.getIdentifier(
							"tc_pay_status_cancel", "string", mPackageName));
				} else if (statusCode == 0) {
					mDialogOK.setText(mResource.getIdentifier(
							"tc_pay_status_fail", "string", mPackageName));
				} else if (statusCode == 1) {
					mDialogOK.setText(mResource.getIdentifier(
							"tc_pay_status_ing", "string", mPackageName));
				} else if (statusCode == 2) {
					mDialogOK.setText(mResource.getIdentifier(
							"tc_pay_status_success", "string", mPackageName));
				} else {
					mDialogOK.setText(mResource.getIdentifier(
							"tc_pay_status", "string", mPackageName));
				}

				mDialogOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						// The listener receives the same statusCode before the dialog closes.
						// Clearing the flag after dismiss lets the next showPayStatus call show a
						// dialog again.
						if (onPayStatusListener != null) {
							onPayStatusListener.checkStatus(statusCode);
						}
						alertDialog.dismiss();
						showTime_payStatus = 0;
						if (!alertDialog.isShowing()) {
							activity.finish();
						}

					}
				});

				// 屏蔽返回键，只能通过按钮关闭
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(final DialogInterface dialog,
							final int keyCode, final KeyEvent event) {
						// A back key event with repeat count 0, which covers both the press and
						// the release, is consumed, so back alone cannot close this dialog.
						// Repeats and other keys go to default handling.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							return true;
						} else {
							return false;
						}
					}
				});
			}

		} catch (Exception e) {
			// The dialog could not be shown: the listener still hears the status, and later
			// dialogs show again.
			showTime_payStatus = 0;
			if (onPayStatusListener != null) {
				onPayStatusListener.checkStatus(statusCode);
			}
		}
	}

	public void showReLogin(final Activity activity) {
		// This message is fixed in code, whereas the resource-based hint dialog below reads its
		// text from resources.
		String errorLog = "用户登录超时，请重新登录";
		try {
			final AlertDialog alertDialog = new AlertDialog.Builder(activity)
					.create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			final Window win = alertDialog.getWindow();
			win.setContentView(mResource.getIdentifier(
					"tc_dialog_prompt", "layout", mPackageName));
			final TextView mPrompt = (TextView) win.findViewById(mResource
					.getIdentifier("tc_dialog_prompt", "id", mPackageName));
			final TextView mDialogOK = (TextView) win.findViewById(mResource
					.getIdentifier("tc_ok", "id", mPackageName));

			mPrompt.setText(errorLog);
			mDialogOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Intent intent = new Intent();
					// The stored init values are read when the button is clicked, not when the
					// dialog opens. They reach FirstLoginActivity under the Const key names, with
					// visitor_bind set to false.
					TCInitInfo info = TCSharedPreferencesUtils
							.fetchInitInfo(activity);
					intent.putExtra(Const.TC_USER_SC_VALUE, info.getSc());
					intent.putExtra(Const.TC_SERVER_NO, info.getSn());
					intent.putExtra(Const.TC_USER_SR, info.getSr());
					intent.putExtra(Const.TC_USER_AT, info.getAt());
					intent.putExtra(Const.TC_VISITOR_BIND, false);
					intent.setClass(activity, FirstLoginActivity.class);
					activity.startActivity(intent);
					activity.finish();
					alertDialog.dismiss();
				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * Shows errLog as given. With isFinish true the button also finishes the calling Activity;
	 * with false it only closes the dialog. The back key is not blocked here, unlike in the pay
	 * dialog.
	 */
	public void showHintDialog(final Activity activity, final String errLog,
			final boolean isFinish) {

		try {
			final AlertDialog alertDialog = new AlertDialog.Builder(activity)
					.create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			final Window win = alertDialog.getWindow();
			win.setContentView(mResource.getIdentifier(
					"tc_dialog_prompt", "layout", mPackageName));
			final TextView mPrompt = (TextView) win.findViewById(mResource
					.getIdentifier("tc_dialog_prompt", "id", mPackageName));
			final TextView mDialogOK = (TextView) win.findViewById(mResource
					.getIdentifier("tc_ok", "id", mPackageName));

			mPrompt.setText(errLog);
			mDialogOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					alertDialog.dismiss();
					if (isFinish) {
						activity.finish();
					}
				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * 默认参数显示错误日志信息
	 * 
	 * @param activity
	 * @param defName
	 * @param defType
	 * @param isFinish
	 */
	public void showHintDialog(final Activity activity,
			final String defName, final String defType, final boolean isFinish) {
		// The message is resolved before the try block. An unknown defName therefore gives id 0,
		// and getString throws Resources.NotFoundException to the caller instead of the failure
		// being ignored. A resource name such as TC_ERROR_NETWORK_ANOMALY with defType "string"
		// fits this method.
		String errorLog = activity.getResources().getString(
				mResource.getIdentifier(defName, defType, mPackageName));
		try {
			final AlertDialog alertDialog = new AlertDialog.Builder(activity)
					.create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			final Window win = alertDialog.getWindow();
			win.setContentView(mResource.getIdentifier(
					"tc_dialog_prompt", "layout", mPackageName));
			final TextView mPrompt = (TextView) win.findViewById(mResource
					.getIdentifier("tc_dialog_prompt", "id", mPackageName));
			final TextView mDialogOK = (TextView) win.findViewById(mResource
					.getIdentifier("tc_ok", "id", mPackageName));

			mPrompt.setText(errorLog);
			mDialogOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					alertDialog.dismiss();
					if (isFinish) {
						activity.finish();
					}
				}
			});

		} catch (Exception e) {
		}
	}
	
	

}
