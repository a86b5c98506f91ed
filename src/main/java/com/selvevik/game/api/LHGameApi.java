/*
 * Forwards game lifecycle, login, payment, toolbar and extension calls to a channel adapter, which
 * is loaded by reflection on first use and then cached. It mirrors some of these calls to
 * TSIDataUtil reports. Every adapter call except the one in updateUserInfo is posted with
 * runOnUiThread, while the TSIDataUtil report runs right away on the caller's thread.
 * updateUserInfo records the logged-in user, and that user gates the logout, role, payment and
 * destroy reports until logout clears it. Static methods build one channel info object from values
 * read through IOUtil.getMetaDataByName and keep it for all instances.
 */
package com.selvevik.game.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selvevik.game.api.common.LHChannelInfo;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHScore;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IActivity;
import com.selvevik.game.api.connector.IAdapter;
import com.selvevik.game.api.connector.IExit;
import com.selvevik.game.api.connector.IExitCallback;
import com.selvevik.game.api.connector.IExtend;
import com.selvevik.game.api.connector.IHandleCallback;
import com.selvevik.game.api.connector.IInitCallback;
import com.selvevik.game.api.connector.IPay;
import com.selvevik.game.api.connector.IToolBar;
import com.selvevik.game.api.connector.ITsiWxHandler;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.connector.IUserManager;
import com.selvevik.game.api.util.IOUtil;
import com.selvevik.game.api.util.LogUtil;
import com.selvevik.game.api.util.TSIDataUtil;

import java.lang.reflect.Method;

/**
 * 游戏入口以及SDK适配器的创建
 */
abstract class LHGameApi {

    static final String LOG_TAG = "LHGameApi";

    /**
     * Static, so one object is shared by every instance. getChannelInfo fills it lazily, and
     * setChannelInfo can replace it.
     */
    private static LHChannelInfo channelInfo;
    /**
     * Holds the adapter once createAdapter has succeeded, so later calls reuse the same adapter
     * instead of reflecting again.
     */
    private IAdapter adapterProxy;
    /**
     * Stored by enableTsiWx and returned by getWxHandler; no other code in this class reads it.
     */
    private ITsiWxHandler wxHandler;
    /**
     * Set by updateUserInfo with a non-null user and cleared by logout. The data reports in logout,
     * submitRoleData, onPay and onDestroy are skipped while this is null.
     */
    private LHUser loginUser;

    /**
     * 创建渠道适配器
     */
    private IAdapter createAdapter(Context context) {
        // Stays null when any reflective step below throws.
        IAdapter proxy = null;
        // Cache hit: after the first success, every forwarding method gets the same adapter
        // without touching the class loader.
        if (this.adapterProxy != null) {
            return this.adapterProxy;
        }
        // Two-step lookup: AdapterProxy.createProxy names the real adapter class, and that class
        // is then loaded and instantiated by name.
        try {
            // 加载代理适配器程序信息
            ClassLoader loader = context.getClassLoader();
            Class adapterClass = loader.loadClass("com.selvevik.game.api.proxy.AdapterProxy");
            Method method = adapterClass.getDeclaredMethod("createProxy");
            // 加载IAdapter对象
            String proxyClassName = (String) method.invoke(null);
            Class proxyClass = loader.loadClass(proxyClassName);
            // Class.newInstance needs an accessible no-argument constructor, and the object must
            // implement IAdapter or the cast throws.
            this.adapterProxy = (IAdapter) proxyClass.newInstance();
            proxy = this.adapterProxy;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return proxy;
    }

    public void onCreate(final Activity activity, final IInitCallback callback, final Object params) {
        // runOnUiThread runs the action at once when called on the UI thread and queues it
        // otherwise. From another thread, TSIDataUtil.onCreate below can therefore run before the
        // adapter's onCreate.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                IAdapter adapter = createAdapter(activity);
                IActivity activityIns = adapter.activityProxy();
                activityIns.onCreate(activity, callback, params);
            }
        });

        // Runs on the calling thread, outside the posted runnable.
        TSIDataUtil.onCreate(activity);

    }

    public void onNewIntent(final Activity activity, final Intent intent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IActivity activityIns = adapter.activityProxy();
                activityIns.onNewIntent(activity, intent);
            }
        });
    }

    /**
     * 登陆或者切换账号
     */
    public void login(final Activity activity, final Object cParams) {
        // The adapter receives the same cParams object unchanged; this class does not record a
        // user here, only in updateUserInfo.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                IAdapter adapter = createAdapter(activity);
                IUserManager userManager = adapter.userManagerProxy();
                userManager.login(activity, cParams);
            }
        });
    }

    public void logout(final Activity activity, final Object cParams) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IUserManager userManager = adapter.userManagerProxy();
                userManager.logout(activity, cParams);
            }
        });

        // The user is reported offline once and then no longer recorded.
        if (loginUser != null) {
            TSIDataUtil.logout(activity, loginUser);
            // Clearing happens on the calling thread, so later submitRoleData and onPay calls skip
            // their reports even if the posted adapter logout has not run yet.
            loginUser = null;
        }

    }

    /**
     * 设置用户监听器
     */
    public void setUserListener(final Activity activity, final IUserListener listener) {

        // When this is called off the UI thread, the listener is registered only once the queued
        // runnable runs, not when this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IUserManager userManager = adapter.userManagerProxy();
                userManager.setUserListener(activity, listener);
            }
        });

    }

    /**
     * 退出当前Activity
     *
     * @param callback 应用信实现的退出回调
     */
    public void onExit(final Activity activity, final IExitCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                IAdapter adapter = createAdapter(activity);
                IExit exit = adapter.exitProxy();

                exit.onExit(activity, callback);

            }

        });

    }

    /**
     * 上报用户角色信息
     */
    public void submitRoleData(final Activity activity, final LHRole role) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IExtend extend = adapter.extendProxy();
                extend.submitRoleData(activity, role);
            }
        });

        // The role report needs a user recorded by updateUserInfo; before that, only the adapter
        // gets the role.
        if (loginUser != null) {
            TSIDataUtil.submitRoleData(activity, role, loginUser);
        }

    }

    /**
     * 选定商品支付
     */
    public void onPay(final Activity activity, final LHPayInfo payInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IPay pay = adapter.payProxy();
                pay.onPay(activity, payInfo);
            }

        });

        // The payment is reported when it is requested, without waiting on the adapter, whose
        // onPay result is not observed here.
        if (loginUser != null) {
            TSIDataUtil.onPay(activity, payInfo, loginUser);
        }

    }

    /**
     * 显示SDK浮动工具条
     */
    public void showFloatToolBar(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IToolBar toolbar = adapter.toolbarProxy();
                toolbar.showFloatToolBar(activity);
            }
        });

    }

    /**
     * 隐藏SDK浮动工具条
     */
    public void hideFloatToolBar(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IToolBar toolbar = adapter.toolbarProxy();
                toolbar.hideFloatToolBar(activity);
            }
        });
    }

    /**
     * 进入渠道论坛页面
     */
    public void enterSdkBBS(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IExtend extend = adapter.extendProxy();
                extend.enterBBS(activity);
            }
        });
    }

    /**
     * 进入渠道用户中心
     */
    public void enterUserCenter(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IExtend extend = adapter.extendProxy();
                extend.enterUserCenter(activity);
            }
        });
    }

    /**
     * Like the other extension calls, this hands score and callback to the adapter's extend proxy,
     * which alone decides when the callback fires.
     */
    @Deprecated
    public void uploadScore(final Activity activity, final LHScore score, final IHandleCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IExtend extend = adapter.extendProxy();
                extend.uploadScore(activity, score, callback);
            }
        });
    }

    /**
     * 防沉迷
     */
    @Deprecated
    public void antiAddictionQuery(final Activity activity, final IHandleCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IExtend extend = adapter.extendProxy();
                extend.antiAddictionQuery(activity, callback);
            }
        });
    }

    /**
     * 实名注册
     */
    @Deprecated
    public void realNameRegister(final Activity activity, final IHandleCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IExtend extend = adapter.extendProxy();
                extend.realNameRegister(activity, callback);
            }
        });
    }

    //更新用户信息，并记录为当前登录用户
    public void updateUserInfo(Activity activity, LHUser user) {
        // Unlike the other methods, this calls the adapter directly on the caller's thread, so the
        // adapter sees the new user before it is recorded below.
        IAdapter adapter = createAdapter(activity);
        IUserManager userManager = adapter.userManagerProxy();
        userManager.updateUserInfo(activity, user);

        // A null user still goes to the adapter but does not clear loginUser, so any earlier user
        // stays recorded.
        if (user != null) {
            resetLoginUser(user);//更新用户信息
            TSIDataUtil.updateUserInfo(activity, user);
        }

    }

    public void onDestroy(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IActivity activityIns = adapter.activityProxy();
                activityIns.onDestroy(activity);
            }
        });

        // Reports the user offline but leaves loginUser set, so reports made after this still use
        // that user.
        if (loginUser != null) {
            TSIDataUtil.logout(activity, loginUser);
        }
    }

    public void onPause(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IActivity activityIns = adapter.activityProxy();
                activityIns.onPause(activity);
            }
        });

    }

    public void onResume(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IActivity activityIns = adapter.activityProxy();
                activityIns.onResume(activity);
            }
        });

        // The resume report is sent on every call, whether or not a user is logged in.
        TSIDataUtil.onResume(activity);
    }

    public void onStop(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IActivity activityIns = adapter.activityProxy();
                activityIns.onStop(activity);
            }
        });

        TSIDataUtil.onStop(activity);
    }

    public void onRestart(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IActivity activityIns = adapter.activityProxy();
                activityIns.onRestart(activity);
            }
        });

    }

    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAdapter adapter = createAdapter(activity);
                IActivity activityIns = adapter.activityProxy();
                activityIns.onActivityResult(activity, requestCode, resultCode, data);
            }
        });

    }

    /**
     * 读取渠道id
     */
    private static String fetchCurrentChannelID(Context context) {
        // If the key is missing or empty, the channel id falls back to "0" and an error is logged.
        String channelId = IOUtil.getMetaDataByName(context, "LHPlatformType");
        if (TextUtils.isEmpty(channelId)) {
            LogUtil.e("游戏接入测试渠道");
            channelId = "0";
        }
        return channelId;
    }

    /**
     * 微信支付AppId
     */
    public static String fetchTSIWxAppId(Context context) {
        String wxApp = IOUtil.getMetaDataByName(context, "LHWXAppId");
        // A null or empty id is returned unchanged with no log; otherwise the id is logged before
        // being returned.
        if (TextUtils.isEmpty(wxApp))
            return wxApp;
        LogUtil.e("微信id：" + wxApp);
        return wxApp;
    }

    /**
     * 微信AppSecret
     */
    public static String fetchTSIWxAppSecret(Context context) {
        String wxSecret = IOUtil.getMetaDataByName(context, "LHWXAppSecret");
        if (TextUtils.isEmpty(wxSecret))
            return wxSecret;
        // Only a mask is logged, never the secret value.
        LogUtil.e("微信secret：******");
        return wxSecret;
    }

    /**
     * The first call reads all three values and caches the object. Later calls ignore context and
     * return that same object, so any setter change on it is seen by every holder.
     */
    public static LHChannelInfo getChannelInfo(Context context) {
        if (channelInfo != null)
            return channelInfo;
        channelInfo = new LHChannelInfo();
        channelInfo.setChannelId(fetchCurrentChannelID(context));
        channelInfo.setWxAppId(fetchTSIWxAppId(context));
        channelInfo.setWxAppSecret(fetchTSIWxAppSecret(context));
        return channelInfo;
    }

    /**
     * Replaces the shared cache; passing null makes the next getChannelInfo rebuild it from
     * meta-data.
     */
    public static void setChannelInfo(LHChannelInfo channelInfo) {
        LHGameApi.channelInfo = channelInfo;
    }

    /**
     * 更新渠道名称与应用标识
     */
    public static void updateChannelInfo(Context context, String name, String identifier) {
        // Builds the shared object first if needed, so the id and WeChat values are loaded before
        // name and identifier are set on it in place.
        if (channelInfo == null)
            channelInfo = getChannelInfo(context);
        channelInfo.setAppIdentifier(identifier);
        channelInfo.setChannelName(name);
    }

    public ITsiWxHandler getWxHandler() {
        return wxHandler;
    }

    /**
     * Replaces any earlier handler; passing null removes it.
     */
    public void enableTsiWx(ITsiWxHandler wxHandler) {
        this.wxHandler = wxHandler;
    }


    /**
     * The only writer of loginUser apart from logout.
     */
    private void resetLoginUser(LHUser user) {
        this.loginUser = user;
    }


}
