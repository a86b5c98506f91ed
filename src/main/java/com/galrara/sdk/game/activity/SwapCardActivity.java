/*
 * Takes a card number and password, checks each with Utils, and sends a charge request with the
 * account name, lk, the card number and a digest of the password. setUI decides the outcome from
 * the reply: success notifies the pay listener and opens SuccessActivity, and any other result
 * shows an error dialog. Back returns to SwapPrepaidCardActivity carrying gameInfo and payInfo.
 * Typed text is kept across state saves through onSaveInstanceState.
 */
package com.galrara.sdk.game.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.net.RequestProvider;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.TCCommplatform;
import com.galrara.sdk.game.util.Utils;

import java.util.HashMap;

/**
 * 易充宝加载界面
 */
public class SwapCardActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SwapCardActivity";
	private TextView mClose;
	private TextView mBack;
	private Button mSubmit;
	private EditText mCardNumber;
	private EditText mPassword;
	private RequestProvider mRequestProvider;
	SharedPreferences sharedPreferences;
	/**
	 * userName 登录名
	 */
	private String userName = "";
	/**
	 * Read from the "lk" preference and sent with each charge request.
	 */
	private String lk = "";

	private GameInfo gameInfo;
	private PayInfo payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.gameInfo = getIntent().getParcelableExtra("gameInfo");
		this.payInfo = getIntent().getParcelableExtra("payInfo");

		sharedPreferences = getSharedPreferences("galrara_sdk",
				Context.MODE_PRIVATE);

		userName = sharedPreferences.getString("id", "");
		lk = sharedPreferences.getString("lk", "");
		mRequestProvider = new RequestProvider();
		setContentView($id("tc_swap_card_activity", "layout"));
		mClose = $("tc_close");
		mBack = $("tc_back");
		mSubmit = $("tc_ok");
		mCardNumber = $("tc_swap_card_number");
		mPassword = $("tc_swap_card_password");
		mClose.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the typed card number and password under CardNumber and CardPassword;
		// onRestoreInstanceState puts them back into the fields.
		String cardNumber = mCardNumber.getText().toString();
		String cardPassword = mPassword.getText().toString();
		if (cardNumber == null) {
			cardNumber = "";
		}
		if (cardPassword == null) {
			cardPassword = "";
		}
		outState.putString("CardNumber", cardNumber);
		outState.putString("CardPassword", cardPassword);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String cardNumber = savedInstanceState.getString("CardNumber");
		String cardPassword = savedInstanceState.getString("CardPassword");
		if (cardNumber != null) {
			mCardNumber.setText(cardNumber);
		}
		if (cardPassword != null) {
			mPassword.setText(cardPassword);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == $id("tc_ok", "id")) {
			String cardNumber = mCardNumber.getText().toString();
			// The password is upper-cased before both the check and the digest, so lower-case
			// input gives the same result as upper-case.
			String password = mPassword.getText().toString().toUpperCase();
			if (!Utils.checkCardNumber(cardNumber)) {
				dialogError("tc_card_number_hint", "string");
			} else if (!Utils.checkCardPassword(password)) {
				dialogError("tc_card_password_hint", "string");
			} else {
				// The request gets the output of Utils.toMessageDigest(password, 16) rather than
				// the typed text.
				requestCashCard(cardNumber, Utils.toMessageDigest(password, 16));
			}
		} else if (v.getId() == $id("tc_back", "id")) {
			// Rebuilds the extras so that SwapPrepaidCardActivity receives the same gameInfo and
			// payInfo, then finishes this screen.
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("gameInfo", gameInfo);
			mBundle.putParcelable("payInfo", payInfo);
			mIntent.putExtras(mBundle);
			mIntent.setClass(this, SwapPrepaidCardActivity.class);
			startActivity(mIntent);
			finish();
		} else if (v.getId() == $id("tc_close", "id")) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	/**
	 * 请求易充宝加载
	 */
	private void requestCashCard(String cardNumber, String password) {
		startProgressDialog();
		mRequestProvider.requestCashChargeByCard(userName, lk, cardNumber,
				password, gameInfo, payInfo, new HttpAsyncTask());
	}

	@Override
	public void setUI(String result, String flag) {
		// The dialog is closed first, whatever the result; an empty reply is treated as a network
		// error.
		stopProgressDialog();
		if (TextUtils.isEmpty(result)) {
			dialogError("tc_network_anomaly", "string");
		} else {
			HashMap<String, String> mMap = JsonObject
					.registerSwapCard(result);
			if (mMap != null) {
				// RetCode Const.TC_RET_SUCCESS ("32000") is the only success code. Any other code shows the server's
				// RetValue text, and a null parse result is reported as a network error.
				// The pay listener, when set, hears 2 for success and 0 otherwise.
				boolean paid = Const.TC_RET_SUCCESS.equals(mMap.get("RetCode").toString());
				TCCommplatform.OnPayStatusListener listener = TCCommplatform.getInstance().getOnPayStatusListener();
				if (listener != null) {
					listener.checkStatus(paid ? 2 : 0);
				}
				if (paid) {
					// The success screen gets no extras, and this activity finishes behind it.
					startActivity(new Intent(this, SuccessActivity.class));
					finish();
				} else {
					String mLog = mMap.get("RetValue").toString();
					dialogError(mLog);
				}
			} else {
				dialogError("tc_network_anomaly", "string");
			}
		}
	}

	@Override
	public void setBitmapUI(String result) {

	}

	@Override
	public void setHeaderUI(String result) {

	}
}
