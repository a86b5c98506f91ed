/*
 * Runs the point-card payment screen. It reads the game and payment data from the launching intent
 * and shows the account, the current point balance and the points the purchase costs. It then asks
 * the server for the balance. When the user confirms, it sends an exchange request. Both requests
 * run through an HttpAsyncTask and return through setUI, which picks a handler by the flag set on
 * the task. Balance replies redraw the balance label. Exchange replies show a hint or relogin
 * dialog and send a status code to the platform's pay listener, if one is registered.
 */
package com.galrara.sdk.game.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.net.RequestProvider;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.DialogUtil;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.RGet;
import com.galrara.sdk.game.util.TCCommplatform;
import com.galrara.sdk.game.util.TCSharedPreferencesUtils;
import com.galrara.sdk.game.util.TextViewStyleUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 點卡支付
 */
public class SwapTcPointActivity extends BaseActivity {

	/**
	 * Each HttpAsyncTask carries one of these flags so setUI can tell balance replies from
	 * exchange replies, so the two values must stay distinct.
	 */
	private static final String TC_RQ_TG_POINT_BALANCE = "tc_rq_balance";
	private static final String TC_RQ_TG_POINT_PAY = "tc_rq_point_pay";

	private GameInfo gameInfo;
	private PayInfo payInfo;
	private String username;
	private TextView tc_account, tc_tcpoint_balance, tc_pay_point, tc_pay, title, close, back;
	/**
	 * Stays 0 until a successful balance reply, and every failed or unparsable reply sets it back
	 * to 0.
	 */
	private int pointBalance; // 點卡餘額
	private double pointConsume;// 更換所需點卡點數

	private RequestProvider mRequestProvider;
	private DialogUtil dialogUtil;

	private String payType;// 當前支付類型
	/**
	 * Re-read from sharedPreferences just before each request instead of being cached from
	 * creation.
	 */
	private String lk, bk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the views must exist before any setup writes to them, and init() must
		// run before setupOtherUI() because that needs username. The balance label first shows 0
		// and is redrawn when fetchPointBalance() returns through setUI().
		super.onCreate(savedInstanceState);

		initContentView();

		init();

		setupOtherUI();

		setupOnClick();

		setupPointBalance();

		setupPointPay();

		fetchPointBalance();// 網絡獲取點卡餘額

	}

	private void initContentView() {

		setContentView(RGet.$L("tc_swap_tcpoint"));

		tc_account = RGet.$("tc_account");
		tc_tcpoint_balance = RGet.$("tc_tcpoint_balance");
		tc_pay_point = RGet.$("tc_pay_point");
		tc_pay = RGet.$("tc_pay");

		title = RGet.$("tc_title_name");
		close = RGet.$("tc_close");
		back = RGet.$("tc_back");
	}

	private void init() {
		mRequestProvider = new RequestProvider();
		// The launching intent must carry extras and the gameInfo and payInfo parcelables, because
		// payInfo is dereferenced a few lines below.
		payType = this.getIntent().getExtras().getString("PayType");
		gameInfo = getIntent().getParcelableExtra("gameInfo");
		payInfo = getIntent().getParcelableExtra("payInfo");
		username = TCSharedPreferencesUtils.fetchUserName(this);
		// Ten points per unit of money: a payInfo money of 6.0 gives 60.0, while a money of 0
		// gives 0, which the pay button refuses.
		pointConsume = payInfo.getMoney() * 10;
		dialogUtil = DialogUtil.getInstance(this);
	}

	private void setupOtherUI() {

		title.setText(RGet.$S("tc_tcpoint"));

		// The format string takes the username, and changeColor2 then colors that same username
		// text light green inside the result.
		String accountStr = String.format(RGet.$S("tc_account_prefix"), username);
		tc_account.setText(TextViewStyleUtil.changeColor2(accountStr, username,
				TextViewStyleUtil.lightGreenColor));
	}

	private void setupPointBalance() {

		// pointBalance + "" is the same text passed to format, so changeColor2 can find and color
		// it; this runs with 0 at startup and again after every balance reply.
		String points = String.format(RGet.$S("tc_tcpoint_balance"), pointBalance + "");
		tc_tcpoint_balance.setText(TextViewStyleUtil.changeColor2(points,
				pointBalance + "", TextViewStyleUtil.lightOrangeColor));
	}

	private void setupPointPay() {

		String pointPay = String.format(RGet.$S("tc_pay_point2"), pointConsume);
		// The highlighted text is Java's default form of the double, for example "60.0" for a cost
		// of 60.
		tc_pay_point.setText(TextViewStyleUtil.changeColor2(pointPay, pointConsume + "",
				TextViewStyleUtil.lightOrangeColor));
	}

	private void setupOnClick() {
		tc_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A cost of zero shows an error dialog instead of the confirmation dialog, so no
				// exchange request is sent.
				if (pointConsume != 0) {
					showPayDialog();
				} else {
					dialogError("需兑换点数异常");
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("gameInfo", gameInfo);
				bundle.putParcelable("payInfo", payInfo);
				mIntent.putExtras(bundle);
				mIntent.setClass(SwapTcPointActivity.this, SwapRechargeActivity.class);
				finish();
			}
		});
		// Close just ends this screen.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void fetchPointBalance() {
		// The progress dialog opened here is closed in setUI when the reply arrives, including
		// when the reply is empty.
		startProgressDialog();
		HttpAsyncTask httpTask = new HttpAsyncTask();
		httpTask.setRequestFlag(TC_RQ_TG_POINT_BALANCE);
		// Reading the tokens here rather than once at creation picks up any values written since
		// the screen opened.
		lk = sharedPreferences.getString("lk", "");
		bk = sharedPreferences.getString("bk", "");
		mRequestProvider.requestBalance(username, lk, bk, gameInfo, httpTask);
	}

	private void fetchPointPay() {
		startProgressDialog();
		HttpAsyncTask httpTask = new HttpAsyncTask();
		httpTask.setRequestFlag(TC_RQ_TG_POINT_PAY);
		lk = sharedPreferences.getString("lk", "");
		bk = sharedPreferences.getString("bk", "");
		// The reply comes back to setUI tagged with TC_RQ_TG_POINT_PAY.
		mRequestProvider.requestGameExchange(username, lk, bk, gameInfo, payInfo,
				httpTask);
	}

	private void showPayDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so the custom layout set next
		// is not overwritten when the dialog builds its own content.
		alertDialog.show();
		Window win = alertDialog.getWindow();
		win.setContentView(RGet.$L("tc_dialog_close"));

		View dialogView = win.getDecorView();

		TextView message = RGet.$(dialogView, "tc_dialog_quit");
		TextView ok = RGet.$(dialogView, "tc_ok");
		TextView cancel = RGet.$(dialogView, "tc_cancel");

		String tcpointConfirmStr = RGet.$S("tc_tcpoint_pay_confirm");
		// The confirmation text gets the point cost filled into its format placeholder.
		message.setText(String.format(tcpointConfirmStr, pointConsume));
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startProgressDialog();
				fetchPointPay();
				// Dismissed right after the request is queued; the result arrives later through
				// setUI.
				alertDialog.dismiss();
			}
		});
		// 取消按钮
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	@Override
	public void setUI(String result, String requestFlag) {
		// Stopped before dispatching so every reply clears the progress dialog; replies with any
		// other flag are then ignored.
		stopProgressDialog();
		if (TC_RQ_TG_POINT_BALANCE.equals(requestFlag)) {// 點卡餘額
			rspPointBalance(result);
		} else if (TC_RQ_TG_POINT_PAY.equals(requestFlag)) {// 兌換
			rspPointPay(result);
		}
	}

	@Override
	public void setBitmapUI(String result) {

	}

	@Override
	public void setHeaderUI(String result) {

	}

	private void rspPointBalance(String result) {

		// An empty or unparsable reply shows a balance of 0 rather than an error.
		if (TextUtils.isEmpty(result)) {
			pointBalance = 0;
		} else {
			Map<String, Object> mMap = JsonObject.registerGetUserBalance(result);
			if (mMap == null) {
				pointBalance = 0;
			} else {
				String retCode = mMap.get("RetCode").toString();
				// Codes 6110 and 6111 ask the user to log in again and leave the balance at 0.
				if (Const.TC_RET_FAILURE_6110.equals(retCode) || Const.TC_RET_FAILURE_6111.equals(retCode)) {
					DialogUtil.getInstance(this).showReLogin(this);
					pointBalance = 0;// 異常界面先剩下0
				} else if (Const.TC_RET_SUCCESS.equals(mMap.get("RetCode").toString())) {
					try {
						// A RetValue of "120" becomes 120; non-integer text such as "12.5" throws
						// and falls back to 0.
						pointBalance = Integer.valueOf(mMap.get("RetValue").toString());
					} catch (Exception e) {
						pointBalance = 0;
					}
					// Only a success reply stores a new bk, taken from the reply's bk field.
					TCSharedPreferencesUtils.storeBK(this, mMap.get("bk").toString());
				} else {
					pointBalance = 0;
				}
			}
		}
		// Runs on every path, so the label always reflects the latest outcome.
		setupPointBalance();

	}

	private void rspPointPay(String result) {

		// An empty or unparsable reply only shows the network hint, and the pay listener is not
		// called.
		if (TextUtils.isEmpty(result)) {
			// 網絡異常
			dialogUtil.showHintDialog(this, "tc_network_anomaly", "string", false);
		} else {
			
			HashMap<String, String> mExchangeMap = JsonObject.registerGameExchange(this,result);
			if (mExchangeMap == null) {
				// 網絡異常
				dialogUtil.showHintDialog(this, "tc_network_anomaly", "string", false);
			} else {
				// Every parsed branch below ends by reporting to the pay listener: 2 on success
				// and 0 on every other code.
				String retCode = mExchangeMap.get("RetCode").toString();
				if (Const.TC_RET_FAILURE_6111.equals(retCode) || Const.TC_RET_FAILURE_6110.equals(retCode)) {
					DialogUtil.getInstance(this).showReLogin(this);
					invokePayStatusListener(0);
				} else if (Const.TC_RET_SUCCESS.equals(retCode)) {
					dialogUtil.showHintDialog(this, RGet.$S("tc_pay_point_success"),
							false);
					invokePayStatusListener(2);
				} else if (Const.TC_RET_FAILURE_6503.equals(retCode)) {
					String retValue = RGet.$S("tc_pay_point_not_enough");
					dialogUtil.showHintDialog(this, retValue, false);
					invokePayStatusListener(0);
				} else {
					// 其他異常
					setBaseError(Integer.valueOf(retCode));
					invokePayStatusListener(0);
				}
			}
		}
	}

	/**
	 * The listener is looked up on the TCCommplatform singleton on each call; if none is
	 * registered, the status is dropped.
	 */
	private void invokePayStatusListener(int statusCode) {
		TCCommplatform.OnPayStatusListener onPayStatusListener = TCCommplatform.getInstance()
				.getOnPayStatusListener();
		if (onPayStatusListener != null) {
			onPayStatusListener.checkStatus(statusCode);
		}
	}

}
