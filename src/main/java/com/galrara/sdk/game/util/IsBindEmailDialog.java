/*
 * Asks the server whether the stored account has an email bound. select builds the fn TC_FN_100
 * query from the default preferences, doInBackground fetches it through RequestBalance.get, and
 * onPostExecute handles the reply on the UI thread. Code 2 opens a dialog offering
 * BindEmailActivity, other codes except 1 toast the server message, code 1 shows nothing, and an
 * unparsable reply toasts a network error.
 */
package com.galrara.sdk.game.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galrara.sdk.game.activity.BindEmailActivity;

import java.util.Map;

/**
 * 查询账号是否绑定了邮箱（TCCommplatform.tcIsBandEmail），未绑定时提示去绑定
 */
public class IsBindEmailDialog extends AsyncTask<String, Integer, String> {

	private final Context mContext;
	private final String scValue;

	public IsBindEmailDialog(Context context, String sc) {
		mContext = context;
		scValue = sc;
	}

	/** 发起查询，结果在界面线程处理 */
	public void select() {
		SharedPreferences prefs = mContext.getSharedPreferences(Const.TC_DEFAULT_SP, Context.MODE_PRIVATE);
		String str = "fn=" + Const.TC_FN_100 + "&uid=" + prefs.getString(Const.TC_USER_ID, "")
				+ "&servicecode=" + scValue + "&ticket=" + prefs.getString(Const.TC_FCR_LK, "");
		// An AsyncTask can be executed only once, so each instance supports a single select call.
		execute(Const.TC_URL + "?" + Utils.requestParam(true, str, ""));
	}

	@Override
	protected String doInBackground(String... url) {
		return RequestBalance.get(mContext, url[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = JsonObject.getCommon(result);
		final Resources res = mContext.getResources();
		String pkg = mContext.getPackageName();
		// getCommon stores code as an Integer, so toString below yields "2" even when the server
		// sent the code as the string "2".
		if (map == null) {
			// Resources are looked up by name at run time, so these strings and layouts must exist
			// in the host app's package.
			Toast.makeText(mContext, res.getIdentifier(Const.TC_ERROR_NETWORK_ANOMALY, "string", pkg), Toast.LENGTH_SHORT).show();
		} else if ("2".equals(map.get(Const.TC_CODE).toString())) {
			// 2: 未绑定邮箱
			final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
			// show() comes before setContentView on the window, because AlertDialog installs its
			// own content when first shown and would replace a layout set earlier.
			dialog.show();
			Window win = dialog.getWindow();
			win.setContentView(res.getIdentifier("tc_dialog_close", "layout", pkg));
			((TextView) win.findViewById(res.getIdentifier("tc_dialog_quit", "id", pkg)))
					.setText(res.getIdentifier("tc_user_not_band_email", "string", pkg));
			win.findViewById(res.getIdentifier("tc_ok", "id", pkg)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mContext.startActivity(new Intent(mContext, BindEmailActivity.class));
				}
			});
			win.findViewById(res.getIdentifier("tc_cancel", "id", pkg)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (!"1".equals(map.get(Const.TC_CODE).toString())) {
			// The msg value is never null here, since getCommon fills a missing msg with "".
			Toast.makeText(mContext, map.get(Const.TC_REGISTER_MSG).toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
