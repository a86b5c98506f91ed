/*
 * Exercises the GameApi singleton from a plain Activity as a game would. The tests cover onCreate,
 * a user listener, login through the platform's login screen and onPay through the recharge and
 * point screens. They also cover logout, exit, unsupported calls and channel info. Answers arrive
 * as LHResult objects in results and as listener calls in userEvents. Where a test only needs a
 * prior login (33) or a guest (34), it writes the status with storeLoginStatus; 32 is the status
 * read back after logout or exit.
 */
package com.selvevik.game.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.ppdmw.Waits;
import com.galrara.sdk.game.bean.TCInitInfo;
import com.galrara.sdk.game.util.TCCommplatform;
import com.galrara.sdk.game.util.TCSharedPreferencesUtils;
import com.selvevik.game.api.common.LHChannelInfo;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHScore;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.ITsiWxHandler;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.util.LHCheckSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.PlatformServer;
import stubserver.StubServers;

/** GameApi called the way a game calls it, with its own activity, on the tcity channel. */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {

    /**
     * GameApi.getInstance() is shared by every test in the class, so state one test sets on it can
     * still be there in the next.
     */
    private final GameApi api = GameApi.getInstance();
    /**
     * Each entry is {code, user or message, params} from the recorder listener.
     */
    private final List<Object[]> userEvents = new ArrayList<>();
    private final List<LHResult> results = new ArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Records every login and logout call into userEvents in the order they arrive.
     */
    private IUserListener recorder() {
        return new IUserListener() {
            @Override
            public void onLogin(int code, LHUser user, Object cParams) {
                userEvents.add(new Object[] {code, user, cParams});
            }

            @Override
            public void onLogout(int code, String msg, Object cParams) {
                userEvents.add(new Object[] {code, msg, cParams});
            }
        };
    }

    /**
     * True if any line logged under the tag LHGameApi has exactly this message.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("LHGameApi").stream().anyMatch(l -> msg.equals(l.msg));
    }

    /** The screen that the given one started last, created and shown. */
    private static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Builds the activity from the recorded intent so it sees the same extras.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static View view(View root, String id) {
        // Finds a view by its resource name, looked up in the package of the view's context.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    @Test
    public void accountLoginAndPointPayReachTheGame() throws Exception {
        // The account starts with 100 points; the payment below takes 60 of them.
        PlatformServer.addAccount("gamer01", "secret1").put("points", 100);
        api.onCreate(activity, null, null);
        api.setUserListener(activity, recorder());

        api.login(activity, "login-params");
        // login starts an intermediate screen that then starts the login screen, hence two next
        // calls.
        View login = next(next(activity)).getWindow().getDecorView();
        ((EditText) view(login, "tc_username")).setText("gamer01");
        ((EditText) view(login, "tc_password")).setText("secret1");
        view(login, "tc_login_submit").performClick();
        // Login answers asynchronously after the server replies, so the test waits for the first
        // event.
        Waits.until(() -> !userEvents.isEmpty());
        // 2 is the login-success code; the params given to login come back as the third element.
        assertEquals(2, userEvents.get(0)[0]);
        assertEquals("gamer01", ((LHUser) userEvents.get(0)[1]).getNickName());
        assertFalse(((LHUser) userEvents.get(0)[1]).isGuest());
        assertEquals("login-params", userEvents.get(0)[2]);

        LHPayInfo pay = new LHPayInfo();
        pay.setOrderSerial("order-2");
        pay.setProductName("gems");
        pay.setProductPrice("600");
        pay.setProductCount("1");
        pay.setPayCallback(results::add);
        api.onPay(activity, pay);
        Activity recharge = next(activity);
        view(recharge.getWindow().getDecorView(), "tc_tcpoint").performClick();
        View points = next(recharge).getWindow().getDecorView();
        // Waits until the point screen shows the 100-point balance before paying.
        Waits.until(() -> ((TextView) view(points, "tc_tcpoint_balance")).getText().toString().contains("100"));
        view(points, "tc_pay").performClick();
        // The confirm dialog's OK button sends the point payment.
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tc_ok").performClick();
        Waits.until(() -> !results.isEmpty());

        assertEquals(17, results.get(0).getCode());
        assertEquals("pay success", new JSONObject(results.get(0).getData()).getString("result"));
        // Price 600 with count 1 cost 60 points: 100 − 60 = 40 left on the server.
        assertEquals(40, PlatformServer.account("gamer01").get("points"));
    }

    @Test
    public void initStoresTheEncryptedConfigAndAnswersZero() {
        // Init answers synchronously through the callback with code 0 and echoes the extra params.
        api.onCreate(activity, results::add, "init-params");

        assertEquals(0, results.get(0).getCode());
        assertEquals("init-params", results.get(0).getExtra());
        // The init config read back from preferences has every field filled.
        TCInitInfo info = TCSharedPreferencesUtils.fetchInitInfo(activity);
        assertFalse(info.getSc().isEmpty());
        assertTrue(info.getSn() != 0);
        assertFalse(info.getSr().isEmpty());
        assertFalse(info.getAt().isEmpty());
        LHChannelInfo channel = GameApi.getChannelInfo(activity);
        assertEquals("galrara", channel.getChannelName());
        // The channel's app identifier is the same value as the init config's sc.
        assertEquals(info.getSc(), channel.getAppIdentifier());
    }

    @Test
    public void logoutReachesTheListenerWithElevenAndTheParams() {
        api.setUserListener(activity, recorder());
        // Here the listener is set before onCreate and still receives the logout.
        api.onCreate(activity, null, null);
        // 33 marks a prior login without going through the login screens.
        TCSharedPreferencesUtils.storeLoginStatus(activity, 33);

        api.logout(activity, "logout-params");

        // Logout answers once, synchronously, with code 11.
        assertEquals(1, userEvents.size());
        assertEquals(11, userEvents.get(0)[0]);
        assertEquals("logout-params", userEvents.get(0)[2]);
        assertEquals(32, TCCommplatform.getInstance().fetchUserLoginStatus(activity));
    }

    @Test
    public void guestIsRefusedPaymentWithEighteen() throws Exception {
        api.onCreate(activity, null, null);
        // 34 is the guest status, which onPay refuses before any screen opens.
        TCSharedPreferencesUtils.storeLoginStatus(activity, 34);
        LHPayInfo pay = new LHPayInfo();
        pay.setOrderSerial("order-1");
        pay.setProductPrice("600");
        pay.setProductCount("1");
        pay.setPayCallback(results::add);

        api.onPay(activity, pay);

        // 18 is the pay-fail code; the data JSON carries the order serial as orderId.
        assertEquals(18, results.get(0).getCode());
        JSONObject data = new JSONObject(results.get(0).getData());
        assertEquals("order-1", data.getString("orderId"));
        assertEquals("pay fail", data.getString("result"));
    }

    @Test
    public void exitLetsTheGameQuitThePlatform() {
        TCSharedPreferencesUtils.storeLoginStatus(activity, 33);

        // The exit handler calls onExitSdk at once, which logs the platform out; this works
        // without onCreate.
        api.onExit(activity, exitSdk -> exitSdk.onExitSdk());

        assertEquals(32, TCCommplatform.getInstance().fetchUserLoginStatus(activity));
    }

    @Test
    public void extendedCallsAnswerMinusOneAndToolbarIsUnsupported() {
        api.uploadScore(activity, new LHScore(), results::add);
        api.antiAddictionQuery(activity, results::add);
        api.realNameRegister(activity, results::add);
        api.enterSdkBBS(activity);
        api.showFloatToolBar(activity);
        api.hideFloatToolBar(activity);

        // Only the three calls taking a callback answer; the BBS and toolbar calls report nothing
        // back.
        assertEquals(3, results.size());
        for (LHResult result : results) {
            assertEquals(-1, result.getCode());
        }
        assertFalse(LHCheckSupport.getCheckSupport().isSupportBBS());
        // Each toolbar call logs an unsupported-operation message naming the method.
        assertTrue(logged("渠道不支持的操作<showFloatToolBar>"));
        assertTrue(logged("渠道不支持的操作<hideFloatToolBar>"));
    }

    @Test
    public void channelInfoComesFromMetaDataAndCanBeReplaced() {
        LHChannelInfo saved = GameApi.getChannelInfo(activity);
        // Channel info is held statically, so the finally block restores the saved value for later
        // tests.
        try {
            // Clearing it makes the next get reload from the manifest meta-data.
            GameApi.setChannelInfo(null);
            LHChannelInfo fromMeta = GameApi.getChannelInfo(activity);
            assertEquals("tcity", fromMeta.getChannelId());
            assertEquals("wx_app_id", fromMeta.getWxAppId());
            assertEquals("wx_app_secret", GameApi.fetchTSIWxAppSecret(activity));
            // The reloaded value is cached: a second get returns the same object.
            assertSame(fromMeta, GameApi.getChannelInfo(activity));

            LHChannelInfo mine = new LHChannelInfo();
            GameApi.setChannelInfo(mine);
            // updateChannelInfo writes name and identifier into the instance already set and
            // leaves its channel id unset.
            GameApi.updateChannelInfo(activity, "name", "identifier");
            assertSame(mine, GameApi.getChannelInfo(activity));
            assertEquals("name", mine.getChannelName());
            assertEquals("identifier", mine.getAppIdentifier());
            assertNull(mine.getChannelId());
        } finally {
            GameApi.setChannelInfo(saved);
        }
        // An anonymous handler with no overrides is enough to check that enableTsiWx stores it.
        ITsiWxHandler handler = new ITsiWxHandler() { };
        api.enableTsiWx(handler);
        assertSame(handler, api.getWxHandler());
    }
}
