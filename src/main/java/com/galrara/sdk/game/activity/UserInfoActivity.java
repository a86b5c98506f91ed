/*
 * Shows the user info screen. When it is started with "Show" set to false, it skips the UI and
 * cancels at once. When shown, it stores the passed SCValue, displays the stored user id, and
 * sends a request asking whether an email is bound. setUI reads that reply and shows the
 * bind-email button only for code 2. The isConnection flag links setUI to that one request: it is
 * set before sending and cleared on reply, back key and destroy, so late replies are dropped.
 * Cancelling sets AutoLogin to -1 and then calls tcCancel, which reports 0 to the logout listener
 * and finishes.
 */
package com.galrara.sdk.game.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.TCCommplatform;
import com.galrara.sdk.game.util.Utils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 类描述：个人信息页面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserInfoActivity";
    /** 用户名 */
    private String userName = "";
    private String scValue = "";
    private String lk = "";
    /** 获取key值得map对象 */
    private Map<String, Object> mMap = null;

    private TextView mUserName;
    private TextView mClose;
    private Button mCancellation;
    private Button mBindEmail;
    private SharedPreferences sharedPreferences;

    /**
     * True only while the bind-email check is pending, and setUI ignores replies while it is
     * false.
     */
    boolean isConnection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scValue = getIntent().getStringExtra("SCValue");
        boolean show = getIntent().getBooleanExtra("Show", true);
        sharedPreferences = getSharedPreferences("galrara_sdk", MODE_PRIVATE);
        // "Show" defaults to true. When it is false, tcCancel finishes the activity before
        // setContentView, so the view fields stay null.
        if (!show) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("AutoLogin", -1);
            edit.commit();
            tcCancel();
        } else {
            userName = sharedPreferences.getString("id", "");
            lk = sharedPreferences.getString("lk", "");
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("SCValue", scValue);
            edit.commit();
            // 用户信息界面
            setContentView(mResource.getIdentifier("tc_user_info_activity", "layout", mPackageName));
            // 引用布局中的用控件
            mUserName = (TextView) findViewById(mResource.getIdentifier("tc_user_name", "id", mPackageName));
            mClose = (TextView) findViewById(mResource.getIdentifier("tc_close", "id", mPackageName));
            mCancellation = (Button) findViewById(mResource.getIdentifier("tc_cancellation", "id", mPackageName));
            mBindEmail = (Button) findViewById(mResource.getIdentifier("tc_bind_email", "id", mPackageName));
            // 绑定的监听事件
            mClose.setOnClickListener(this);
            mCancellation.setOnClickListener(this);
            mBindEmail.setOnClickListener(this);
            // Stays hidden until a reply with code 2 arrives.
            mBindEmail.setVisibility(View.INVISIBLE);
            // 设置显示用户的文本
            mUserName.setText(userName);
            // Runs last, because it uses the userName, lk and scValue read above.
            getIsBindEmail();
        }
    }

    /**
     * @return void
     * @Title: getIsBindEmail
     * @Description: 请求是否绑定邮箱接口
     */
    private void getIsBindEmail() {
        // Set before sending so that setUI accepts this request's reply.
        isConnection = true;
        startProgressDialog();
        // Builds the query from uid "abc", servicecode "s1" and ticket "t" as
        // "fn=100&uid=abc&servicecode=s1&ticket=t". The values are joined without encoding, and
        // the whole string is passed to Utils.encrypt. The result is URL-encoded as parameter p.
        String str = "fn=100&" + "uid=" + userName + "&" + "servicecode="
                + scValue + "&" + "ticket=" + lk;
        String request = Utils.encrypt(str, "");
        String url = "p=" + URLEncoder.encode(request);
        HttpAsyncTask hAsyncTask = new HttpAsyncTask();
        hAsyncTask.execute("https://api.aq.example/mg.ashx/", url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is handled, not repeats. It clears the stored SCValue and
        // the pending flag, then finishes. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("SCValue", "");
            edit.commit();
            isConnection = false;
            finish();
        }
        return false;
    }

    /**
     * 是否退出对话框
     */
    private void isAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The window content is set after show(), so the tc_dialog_close layout replaces the
        // dialog's own layout.
        window.setContentView(mResource.getIdentifier("tc_dialog_close", "layout", mPackageName));

        TextView mDialogtxt = (TextView) window.findViewById(mResource.getIdentifier("tc_dialog_quit", "id", mPackageName));
        TextView mDialogOK = (TextView) window.findViewById(mResource.getIdentifier("tc_ok", "id", mPackageName));
        TextView mDialogCancel = (TextView) window.findViewById(mResource.getIdentifier("tc_cancel", "id", mPackageName));
        mDialogtxt.setText(getResources().getString(
                mResource.getIdentifier("tc_switch_number", "string", mPackageName)));
        // Confirming does the same as the cancellation button: it sets AutoLogin to -1 and then
        // calls tcCancel.
        mDialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("AutoLogin", -1);
                edit.commit();
                tcCancel();
            }
        });
        mDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Close clears the stored SCValue, as the back key does. Bind email opens
        // BindEmailActivity and finishes this screen.
        if (v.getId() == mResource.getIdentifier("tc_close", "id", mPackageName)) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("SCValue", "");
            edit.commit();
            finish();
        } else if (v.getId() == mResource.getIdentifier("tc_cancellation", "id", mPackageName)) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("AutoLogin", -1);
            edit.commit();
            tcCancel();
        } else if (v.getId() == mResource.getIdentifier("tc_bind_email", "id", mPackageName)) {
            Intent lIntent = new Intent(UserInfoActivity.this,
                    BindEmailActivity.class);
            startActivity(lIntent);
            finish();
        }
    }

    @Override
    public void setUI(String jsonString, String type) {
        // The flag is cleared before handling, so a second reply for the same request is ignored.
        if (isConnection) {
            isConnection = false;
            stopProgressDialog();
            if (null == jsonString || "".equals(jsonString)) {
                dialogError("tc_network_anomaly", "string");
                return;
            }
            mMap = JsonObject.getCommon(jsonString);
            if (null == mMap) {
                dialogError("tc_network_anomaly", "string");
                return;
            } else {
                // "code" is parsed as an integer. 1 keeps the button hidden and 2 shows it. Any
                // other value, for example 0, shows the reply's "msg" text in the error dialog.
                int retCode = Integer.valueOf(mMap.get("code").toString())
                        .intValue();
                if (retCode == 1) {
                    mBindEmail.setVisibility(View.INVISIBLE);
                } else if (retCode == 2) {
                    mBindEmail.setVisibility(View.VISIBLE);
                } else {
                    String mLog = mMap.get("msg").toString();
                    dialogError(mLog);
                }

            }
        }
    }

    @Override
    public void setBitmapUI(String bitmapString) {
    }

    @Override
    public void setHeaderUI(String headerString) {

    }

    @Override
    protected void onDestroy() {
        // Clearing the flag keeps setUI from touching the dialog or views once the activity is
        // destroyed.
        isConnection = false;
        super.onDestroy();
    }

    // 横竖屏切换时调用
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 返回
     */
    public void tcCancel() {
        // The listener may be unset; when it is set it receives finishLogoutProcess(0), and the
        // activity finishes either way.
        TCCommplatform.OnLogoutOrBindListener listener = TCCommplatform
                .getInstance().getOnLogoutOrBindListener();
        if (listener != null)
            listener.finishLogoutProcess(0);
        finish();
    }

}
