/*
 * Shows the details of one payment record passed in as string extras. The status turns green when
 * it equals the tc_record_status_succ string and orange otherwise. The gameInfo and payInfo
 * parcelables are not shown; they are kept only so back can pass them on to SelectRecordActivity.
 * Close just finishes. A configuration change rebuilds the layout from the stored fields.
 */
package com.galrara.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;

public class RecordInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "RecordInfoActivity";
	private TextView mBack;
	/**
	 * 关闭
	 */
	private TextView mClose;
	
    /**
     * 交易状态
     */
    private TextView tv_statu;
    /**
     * 流水号
     */
    private TextView tv_transid;
    /**
     * 充值金额
     */
    private TextView tv_money;
    /**
     * 支付平台
     */
    private TextView tv_bank_name;
    /**
     * 应付金额
     */
    private TextView tv_pay_money;
    /**
     * 金额名称
     */
    private TextView tv_product_name;
    /**
     * 交易时间
     */
    private TextView tv_tradedt;
    
	/**
	 * These fields keep the extras so initView can refill the rebuilt views after
	 * onConfigurationChanged without reading the intent again.
	 */
	private String tradedt = "";
	private String status = "";
	private String transid = "";
	private String money = "";
	private String paymoney = "";
	private String productname = "";
	private String bankname = "";
	private GameInfo gameInfo;
	private PayInfo payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key gives null, and setText(null) shows empty text.
		Bundle extras = getIntent().getExtras();
		transid = extras.getString("TransID");
		productname = extras.getString("ProductName");
		paymoney = extras.getString("PayMoney");
		money = extras.getString("Money");
		bankname = extras.getString("BankName");
		status = extras.getString("Status");
		tradedt = extras.getString("TradeDT");
		gameInfo = getIntent().getParcelableExtra("gameInfo");
		payInfo = getIntent().getParcelableExtra("payInfo");
		initView();
	}
	
	
	/**
	 * Calls setContentView each time, so every view field and click listener must be bound again
	 * here; onCreate and onConfigurationChanged both call it.
	 */
	private void initView() {
		setContentView($id("tc_record_info_activity", "layout"));
		
		mClose = $("tc_close");
		mBack = $("tc_back");
		tv_transid = $("tv_transid");
		tv_product_name = $("tv_product_name");
		tv_money = $("tv_money");
		tv_pay_money = $("tv_pay_money");
		tv_bank_name = $("tv_bank_name");
		tv_statu = $("tv_statu");
		tv_tradedt = $("tv_tradedt");
		
		mClose.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		tv_transid.setText(transid);
		tv_product_name.setText(productname);
		tv_money.setText(money);
		tv_pay_money.setText(paymoney);
		tv_bank_name.setText(bankname);
		tv_statu.setText(status);
		tv_tradedt.setText(tradedt);
		
		// Compares the status text with the localized success string; a null status fails equals
		// and gets the orange colour.
		String status_succ = mResource.getString($id("tc_record_status_succ", "string"));
		if (status_succ.equals(status)) {
			tv_statu.setTextColor(getResources().getColor($id("tc_color_light_green", "color")));
		} else {
			tv_statu.setTextColor(getResources().getColor($id("tc_color_orange_billing", "color")));
		}
		
    }
    
	
	@Override
	public void setUI(String result, String flag) {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == $id("tc_back", "id")) {
			// Back opens SelectRecordActivity with gameInfo and payInfo and finishes this screen.
			jump(null, SelectRecordActivity.class, true);
		} else if (v.getId() == $id("tc_close", "id")) {
			// Close only finishes this screen, with no new activity.
			finish();
		}
		
	}
	
	/**
	 * Always puts gameInfo and payInfo into the bundle, making a new one for null, so any bundle
	 * passed in is changed; it finishes this activity only when isFinish is true.
	 */
	private void jump(Bundle mBundle, Class<? extends Activity> jumpActivity, 
			boolean isFinish) {
		Intent mIntent = new Intent();
		if (mBundle == null) {
			mBundle = new Bundle();
		}
		mBundle.putParcelable("gameInfo", gameInfo);
		mBundle.putParcelable("payInfo", payInfo);
		mIntent.putExtras(mBundle);
		mIntent.setClass(RecordInfoActivity.this, jumpActivity);
		startActivity(mIntent);
		if (isFinish) {
			finish();
		}
	}
	
	@Override
	public void setBitmapUI(String result) {
		
	}

	@Override
	public void setHeaderUI(String result) {
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilding the views lets the new configuration choose its layout; the text comes from
		// the stored fields.
		initView();
	}

}
