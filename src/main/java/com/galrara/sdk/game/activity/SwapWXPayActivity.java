/*
 * Runs the WeChat payment screen. onCreate reads the intent data, binds the views, shows the
 * amount to pay, registers the app with WeChat using the configured app id and wires the buttons.
 * Pressing pay opens a confirmation dialog. Its OK button sends a recharge request tagged
 * "tc_user_recharge_code". The reply comes through setUI into responseUserCharge, which builds a
 * PayReq from the returned BankURL and hands it to the WeChat SDK. The discount field links the
 * two steps: showPayDialog sets it, and the request sends it.
 */
package com.galrara.sdk.game.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galrara.sdk.game.R;
import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.net.RequestProvider;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.MetaUtil;
import com.galrara.sdk.game.util.RGet;
import com.galrara.sdk.game.util.TCSharedPreferencesUtils;
import com.galrara.sdk.game.util.TextViewStyleUtil;
import com.galrara.sdk.game.util.Utils;
import com.galrara.sdk.game.util.WXPayUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class SwapWXPayActivity extends BaseActivity {

	private final String TAG = "SwapWXPayActivity";
	// 微信
	public String WX_APPID;
	private IWXAPI wxapi; // IWXAPI这个是微信开放的接口，
	private PayReq payReq;

	private TextView pay, title, close, back, payMoney, payDiscount;
	private LinearLayout discountsList;// 优惠列表

	private GameInfo gameInfo;
	private PayInfo payInfo;
	private String username;
	private String payType;// 当前支付类型

	/**
	 * Set to the full payInfo money each time the dialog opens; the same value appears in the
	 * prompt and is sent with requestUserRecharge.
	 */
	private double discount;// 折扣
	private int discountColor;
	private String notdiscountStr;
	private String disCountStr;

	private RequestProvider mRequestProvider;
	private String lk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RGet.$L("tc_swap_wx_pay"));

		// Must run before setupPayMoney, which reads payInfo.
		setupInitData();

		pay = RGet.$("tc_pay");
		title = RGet.$("tc_title_name");
		close = RGet.$("tc_close");
		back = RGet.$("tc_back");
		payMoney = RGet.$("tc_pay_money");
		payDiscount = RGet.$("tc_pay_discount");
		discountsList = RGet.$("tc_discount_list");

		title.setText(RGet.$S("tc_wechat"));

		setupPayMoney();
		initWX();
		setupOnClick();
	}

	/**
	 * 初始化微信
	 */
	private void initWX() {
		WX_APPID = MetaUtil.getWXAppid(this);
		if (null != WX_APPID) {
			// The false argument turns off the SDK's signature check for this API instance.
			wxapi = WXAPIFactory.createWXAPI(this, WX_APPID, false);
			// Registering the app id lets later sendReq calls reach the WeChat app.
			wxapi.registerApp(WX_APPID);
		} else {
			Log.e("WXPAY", "wxappid is error or not config");
		}
	}

	private void setupInitData() {
		mRequestProvider = new RequestProvider();
		// The intent must carry extras; PayType is sent as the payment type in the recharge
		// request.
		payType = this.getIntent().getExtras().getString("PayType");
		gameInfo = getIntent().getParcelableExtra("gameInfo");
		payInfo = getIntent().getParcelableExtra("payInfo");
		username = TCSharedPreferencesUtils.fetchUserName(this);
		// lk is read once at creation and reused for every recharge request made from this screen.
		lk = sharedPreferences.getString("lk", "");
	}

	private void setupOnClick() {
		// Each tap opens a new confirmation dialog; no request is sent until its OK button is
		// pressed.
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPayDialog();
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
				mIntent.setClass(SwapWXPayActivity.this, SwapRechargeActivity.class);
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

	private void setupPayMoney() {

		// A money of 6.0 highlights "6.0", Java's default text for the double.
		String payMoneyStr = String.format(RGet.$S("tc_pay_money2"), payInfo.getMoney());
		payMoney.setText(TextViewStyleUtil.changeColor2(payMoneyStr, payInfo
				.getMoney() + "", TextViewStyleUtil.lightOrangeColor));
	}

	private void showPayDialog() {
		// Set on each open, so the prompt and the request both use the current amount.
		discount = payInfo.getMoney();
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Shown before the window's content is replaced, so the custom layout is not overwritten
		// by the dialog's own content.
		alertDialog.show();
		Window win = alertDialog.getWindow();
		View dialogView = win.getDecorView();
		win.setContentView(RGet.$L("tc_dialog_close"));

		TextView message = RGet.$(dialogView, "tc_dialog_quit");
		TextView ok = RGet.$(dialogView, "tc_ok");
		TextView cancel = RGet.$(dialogView, "tc_cancel");

		// The double is joined into the text directly, so 6.0 appears as "6.0".
		String content = RGet.$S("tc_swap_prompt_1") + discount
				+ RGet.$S("tc_swap_prompt_3");
		message.setText(content);
		// ok按钮
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is queued before the dialog closes, and the reply arrives through
				// setUI.
				fetchUserCharge();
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

	/**
	 * 微信
	 */
	private void fetchUserCharge() {
		startProgressDialog();
		HttpAsyncTask httpTask = new HttpAsyncTask();
		// The same flag goes on the task and into the request, and setUI must match it exactly.
		httpTask.setRequestFlag("tc_user_recharge_code");
		mRequestProvider.requestUserRecharge(username, lk, payType, discount, gameInfo,
				payInfo, httpTask, "tc_user_recharge_code");
	}

	@Override
	public void setUI(String result, String requestFlag) {
		stopProgressDialog();
		// An empty reply shows the network error and makes the discount list visible, whatever the
		// flag.
		if (TextUtils.isEmpty(result)) {
			dialogError("tc_network_anomaly", "string");
			discountsList.setVisibility(View.VISIBLE);
		} else {
			if ("tc_user_recharge_code".equals(requestFlag)) {
				responseUserCharge(result);
			}
		}
	}

	private void responseUserCharge(String response) {
		// A null map means the reply could not be parsed and leads to the network-anomaly dialog.
		HashMap<String, String> responseMap = JsonObject.getIntentWeb(response);
		if (responseMap != null) {
			String responseCode = responseMap.get("RetCode");
			// The reply must contain RetCode; it is trimmed so surrounding whitespace does not
			// stop a success match.
			if (Const.TC_RET_SUCCESS.equals(responseCode.trim())) {
				String bankUrl = responseMap.get("BankURL");
				// The BankURL value is turned into a WeChat PayReq; a null result, or a missing
				// wxapi, shows the network-anomaly dialog.
				payReq = WXPayUtil.genPayReq(bankUrl);
				if (payReq != null && wxapi != null) {
					// sendReq hands the order to the WeChat app; the payment result is not
					// returned to this activity.
					wxapi.sendReq(payReq);
				} else {
					dialogError("tc_network_anomaly", "string");
				}

			} else {
				// Non-success codes must be numeric text, since Integer.valueOf turns them into
				// the int passed to setBaseError.
				setBaseError(Integer.valueOf(responseCode));
			}
		} else {
			dialogError("tc_network_anomaly", "string");
		}
	}

	@Override
	public void setBitmapUI(String result) {
	}

	@Override
	public void setHeaderUI(String result) {
	}

	private void updateDiscountsList(List<HashMap<String, String>> listData) {
		TextView table_1_2 = RGet.$("tc_money_table_1_2");
		TextView table_1_3 = RGet.$("tc_money_table_1_3");
		TextView table_1_4 = RGet.$("tc_money_table_1_4");
		TextView table_2_2 = RGet.$("tc_money_table_2_2");
		TextView table_2_3 = RGet.$("tc_money_table_2_3");
		TextView table_2_4 = RGet.$("tc_money_table_2_4");
		TextView table_3_2 = RGet.$("tc_money_table_3_2");
		TextView table_3_3 = RGet.$("tc_money_table_3_3");
		TextView table_3_4 = RGet.$("tc_money_table_3_4");
		TextView table_4_2 = RGet.$("tc_money_table_4_2");
		TextView table_4_3 = RGet.$("tc_money_table_4_3");
		TextView table_4_4 = RGet.$("tc_money_table_4_4");
		discountColor = RGet.$C("tc_color_orange_billing");
		notdiscountStr = RGet.$S("tc_money_no_discount");
		disCountStr = RGet.$S("tc_money_discount");

		table_2_2.setText(notdiscountStr);
		table_2_3.setText(notdiscountStr);
		table_2_4.setText(notdiscountStr);
		table_4_2.setText(notdiscountStr);
		table_4_3.setText(notdiscountStr);
		table_4_4.setText(notdiscountStr);

		for (int i = 0; i < listData.size(); i++) {
			String minMoney = listData.get(i).get("MinMoney");
			String maxMoney = listData.get(i).get("MaxMoney");
			String discount = listData.get(i).get("discount");
			String range = minMoney + "~" + maxMoney;
			boolean isNotDiscount = Float.valueOf(discount) == 1.0f ? true : false;
			switch (i) {
			case 0:
				setTableItem(table_1_2, table_2_2, range, discount, isNotDiscount);
				break;
			case 1:
				setTableItem(table_1_3, table_2_3, range, discount, isNotDiscount);
				break;
			case 2:
				setTableItem(table_1_4, table_2_4, range, discount, isNotDiscount);
				break;

			case 3:
				setTableItem(table_3_2, table_4_2, range, discount, isNotDiscount);
				break;
			case 4:
				setTableItem(table_3_3, table_4_3, range, discount, isNotDiscount);
				break;
			case 5:
				setTableItem(table_3_4, table_4_4, range, discount, isNotDiscount);
				break;

			default:
				break;
			}
		}
	}

	private void setTableItem(TextView table_1, TextView table_2, String range,
			String discount, boolean isNotDiscount) {
		table_1.setText(range);
		if (!isNotDiscount) {
			table_2.setTextColor(discountColor);
			table_2.setText(discount.substring(2) + disCountStr);
		}
	}

	/**
	 * 更新当前金额的优惠。
	 */
	private void updatePayDiscount(List<HashMap<String, String>> listData) {
		String discountFm = getResources().getString(R.string.tc_pay_discount);

		if (listData != null && listData.size() > 0) {
			discount = Utils.getDiscount(payInfo.getMoney(), listData);

			BigDecimal b = new BigDecimal(payInfo.getMoney() - discount);

			String payStr = String.format(discountFm, discount,
					b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
			payDiscount.setVisibility(View.VISIBLE);
			payDiscount.setText(payStr);
		} else {
			payDiscount.setVisibility(View.GONE);
		}

	}
}
