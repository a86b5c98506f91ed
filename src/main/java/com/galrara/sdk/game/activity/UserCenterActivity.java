/*
 * Shows the account page: it reads the stored user id and init info, chooses a layout from the
 * stored login status, and for status 33 asks the server for the balance. The balance request goes
 * through RequestProvider with an HttpAsyncTask. Its reply comes back through setUI and is parsed
 * in rspBalance, which sets the balance text and may store a new bk value. Clicks log out, bind,
 * close, or open the recharge record screen with a GameInfo built from the stored init info. init
 * must run before setupOtherUI, because the balance request needs sharedPreferences, userName and
 * gameInfo.
 */
package com.galrara.sdk.game.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.TCInitInfo;
import com.galrara.sdk.game.net.RequestProvider;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.DialogUtil;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.TCCommplatform;
import com.galrara.sdk.game.util.TCSharedPreferencesUtils;

import java.util.Map;

/**
 * @ClassName: UserCenterActivity
 * @Description: 用户中心界面
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    // 官方用户布局，游客布局，绑定按钮，登录按钮，退出按钮，关闭按钮，账号，余额，充值记录
    private LinearLayout officialLayout, guestLayout ;
    private Button bindBt, loginBt, logoutBt;
    private TextView closeTv, mAccountTv, mSurplusCount, recordTv;
    /**
     * Balance shown on screen. It starts at 0, so the text reads 0 until a reply arrives, and
     * every failed reply sets it back to 0.
     */
    private int balance = 0;
    private SharedPreferences sharedPreferences;

    private String userName;
    private GameInfo gameInfo;

    private RequestProvider mRequestProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView($id("tc_user_center", "layout"));

        officialLayout = $("tc_user_center_offical_layout");
        guestLayout = $("tc_user_center_guest_layout");

        logoutBt = $("tc_user_center_logout");

        closeTv = $("tc_user_center_close");

        bindBt = $("tc_user_center_bind");

        mAccountTv = $("tc_user_center_recharge_user");
        mSurplusCount = $("tc_user_center_surplus_count");
        recordTv = $("tc_user_center_recharge_record");

        // init fills sharedPreferences, userName and gameInfo before they are shown or sent.
        // Calling setupOtherUI first would make requestBalance read from a null sharedPreferences.
        init();

        mAccountTv.setText(userName);
        mSurplusCount.setText(balance + "");

        setupOtherUI();
        recordTv.setOnClickListener(this);
        closeTv.setOnClickListener(this);
        bindBt.setOnClickListener(this);
        logoutBt.setOnClickListener(this);
    }

    /**
     * Reads the user id stored under "id", which is empty when none is stored. It copies the
     * server number and service code from the stored init info into gameInfo, which the balance
     * request sends.
     */
    private void init() {
        sharedPreferences = getSharedPreferences("galrara_sdk", MODE_PRIVATE);
        userName = sharedPreferences.getString("id", "");

        TCInitInfo initInfo = TCSharedPreferencesUtils.fetchInitInfo(this);
        gameInfo = new GameInfo();
        gameInfo.setServerNo(initInfo.getSn());
        gameInfo.setServiceCode(initInfo.getSc());
    }

    private void setupOtherUI() {
        // 根据登录状态显示官方或游客布局
        if (TCSharedPreferencesUtils.fetchLoginStatus(this) == 33) {
            officialLayout.setVisibility(View.VISIBLE);
            logoutBt.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.GONE);

            mRequestProvider = new RequestProvider();
            requestBalance();
        } else if (TCSharedPreferencesUtils.fetchLoginStatus(this) == 34) {
            officialLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);
            logoutBt.setVisibility(View.GONE);
        } else {
            // 既不是游客也不是官方，则什么按钮都不显示
            guestLayout.setVisibility(View.GONE);
            officialLayout.setVisibility(View.GONE);
            logoutBt.setVisibility(View.GONE);
        }
    }

    private void requestBalance() {
        // 开始请求，显示对话框
        startProgressDialog();
        // The stored lk and bk go out with the user id and game info, and a missing value is sent
        // as an empty string.
        String lk = sharedPreferences.getString("lk", "");
        String bk = sharedPreferences.getString("bk", "");
        mRequestProvider.requestBalance(userName, lk, bk, gameInfo, new HttpAsyncTask());
    }

    @Override
    public void setUI(String jsonString, String type) {
        // 停止显示对话框
        stopProgressDialog();
        rspBalance(jsonString);
    }

    /**
     * An empty reply, or one JsonObject cannot parse, shows the network error dialog. Either of
     * the two failure codes from Const shows the re-login dialog. A success code parses RetValue
     * as an integer, so "250" gives 250 and "12.5" gives 0, and any other code leaves the balance
     * at 0.
     */
    private void rspBalance(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            dialogError("tc_network_anomaly", "string");
            balance = 0;
        } else {
            Map<String, Object> mMap = JsonObject
                    .registerGetUserBalance(jsonString);
            if (mMap == null) {
                dialogError("tc_network_anomaly", "string");
                balance = 0;
            } else {
                String mRetCode = mMap.get("RetCode").toString();
                if (Const.TC_RET_FAILURE_6110.equals(mRetCode)) {
                    DialogUtil.getInstance(this).showReLogin(this);
                    balance = 0;
                } else if (Const.TC_RET_FAILURE_6111.equals(mRetCode)) {
                    DialogUtil.getInstance(this).showReLogin(this);
                    balance = 0;
                } else if (Const.TC_RET_SUCCESS.equals(mMap
                        .get("RetCode").toString())) {
                    try {
                        balance = Integer.valueOf(mMap.get("RetValue")
                                .toString());
                    } catch (Exception e) {
                        balance = 0;
                    }

                    // The bk from the reply is stored even when RetValue failed to parse.
                    TCSharedPreferencesUtils.storeBK(this, mMap.get("bk").toString());
                } else {
                    balance = 0;
                }
            }
        }
        mSurplusCount.setText(balance + "");
    }


    @Override
    public void setBitmapUI(String bitmapString) {
    }

    @Override
    public void setHeaderUI(String headerString) {

    }

    /**
     * View ids are looked up by resource name on each click. Logout and bind hand off to
     * TCCommplatform and then close this screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == $id("tc_user_center_logout", "id")) {
            TCCommplatform.getInstance().tcLogout(this);
            finishAndClear();
        } else if (v.getId() == $id("tc_user_center_close", "id")) {
            finishAndClear();
        } else if (v.getId() == $id("tc_user_center_bind", "id")) {// 绑定
            TCCommplatform.getInstance().tcBind(this);
            finishAndClear();
        } else if (v.getId() == $id("tc_user_center_recharge_record", "id")) {
            // A fresh GameInfo is built from the stored init info and passed as a Parcelable under
            // "gameInfo", with "usercenter" under "jump_key". This is the only click that leaves
            // this screen open.
            TCInitInfo initInfo = TCSharedPreferencesUtils.fetchInitInfo(this);
            GameInfo gameInfo = new GameInfo();
            gameInfo.setServerNo(initInfo.getSn());
            gameInfo.setServiceCode(initInfo.getSc());

            Intent intent = new Intent(this, SelectRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("gameInfo", gameInfo);
            bundle.putString("jump_key", "usercenter");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Only finishes the activity.
     */
    private void finishAndClear() {
        finish();
    }

}
