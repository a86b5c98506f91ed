/*
 * Drives a WeChat payment the way a game does it. The path runs through GameApi init, login
 * through LoginActivity, onPay, the recharge screen's WeChat option and the pay confirmation. It
 * ends at WXPayEntryActivity with its status dialog. WXAPIFactory.paid decides whether WeChat
 * reports success. The game's pay callback collects LHResult objects in results, which answer()
 * checks after the status dialog's button is pressed.
 */
package com.galrara.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.galrara.ppdmw.Waits;
import com.galrara.ppdmw.wxapi.WXPayEntryActivity;
import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.PlatformServer;
import stubserver.StubServers;

/** WeChat pay from GameApi.onPay, through the recharge screen, the order and WeChat's stand-in, to the game. */
@RunWith(RobolectricTestRunner.class)
public class WXPayTest {

	/**
	 * Pay answers from the game's callback, set on the LHPayInfo built in payInWeChat.
	 */
	private final List<LHResult> results = new ArrayList<>();
	/**
	 * Last login code the listener received; payInWeChat waits for 2.
	 */
	private int loginCode;
	/**
	 * The WXPayEntryActivity reached by payInWeChat, which answer() expects to be finishing.
	 */
	private Activity entry;

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	@After
	public void unpaid() {
		// paidInWeChat sets this static flag to true; resetting it after every test returns the
		// next test to the cancel outcome.
		WXAPIFactory.paid = false;
	}

	@Test
	public void cancelledInWeChat() throws Exception {
		TextView status = payInWeChat("wxpay01");
		assertEquals(string("tc_pay_status_cancel"), status.getText().toString());
		// No answer reaches the game until the status dialog's button is pressed.
		assertTrue(results.isEmpty());
		status.performClick();
		// A cancel still answers 17, with result "pay finished" and description "code:-1".
		JSONObject data = answer(17, "wxpay01");
		assertEquals("pay finished", data.getString("result"));
		assertEquals("code:-1", data.getString("description"));
	}

	@Test
	public void paidInWeChat() throws Exception {
		WXAPIFactory.paid = true;
		TextView status = payInWeChat("wxpay02");
		assertEquals(string("tc_pay_status_success"), status.getText().toString());
		status.performClick();
		assertEquals("pay success", answer(17, "wxpay02").getString("result"));
	}

	/** Init, login and onPay as the game calls them, then the recharge screen, WeChat and the confirmation. */
	private TextView payInWeChat(String account) throws Exception {
		PlatformServer.addAccount(account, "secret1");
		// A plain Activity serves as the game's own screen.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GameApi api = GameApi.getInstance();
		api.onCreate(game, null, null);
		api.setUserListener(game, new IUserListener() {
			@Override
			public void onLogin(int code, LHUser user, Object cParams) {
				loginCode = code;
			}

			@Override
			public void onLogout(int code, String msg, Object cParams) {
			}
		});
		api.login(game, null);
		// login starts an intermediate screen, which in turn starts LoginActivity, hence two
		// Screens.next calls.
		LoginActivity login = Screens.next(Screens.next(game));
		Screens.type(login, "tc_username", account);
		Screens.type(login, "tc_password", "secret1");
		Screens.click(login, "tc_login_submit");
		Waits.until(() -> loginCode == 2);

		LHPayInfo pay = new LHPayInfo();
		pay.setOrderSerial("order-" + account);
		pay.setProductId("gems60");
		pay.setProductName("60 gems");
		pay.setProductPrice("600");
		pay.setProductCount("1");
		pay.setPayCallback(results::add);
		api.onPay(game, pay);

		SwapRechargeActivity recharge = Screens.next(game);
		Screens.click(recharge, "tc_wechat");
		SwapWXPayActivity wxPay = Screens.next(recharge);
		Screens.click(wxPay, "tc_pay");
		assertTrue(Screens.dialogView("tc_ok").performClick());
		// The entry screen is started asynchronously, so the test waits; peek leaves the intent in
		// place for Screens.next to take.
		Waits.until(() -> shadowOf(wxPay).peekNextStartedActivity() != null);
		entry = Screens.next(wxPay);
		assertEquals(WXPayEntryActivity.class, entry.getClass());
		// The status dialog's confirm button, whose text tells the outcome.
		return (TextView) Screens.dialogView("tc_ok");
	}

	/** The game's one pay answer, for its order, after the status dialog's button closed WeChat's return screen. */
	private JSONObject answer(int code, String account) throws Exception {
		Waits.until(() -> !results.isEmpty());
		assertTrue(entry.isFinishing());
		// Exactly one answer, so pressing the button does not report the payment twice.
		assertEquals(1, results.size());
		assertEquals(code, results.get(0).getCode());
		JSONObject data = new JSONObject(results.get(0).getData());
		assertEquals("order-" + account, data.getString("orderId"));
		return data;
	}

	private static String string(String name) {
		Context c = RuntimeEnvironment.getApplication();
		// Resolves a string resource by name through getIdentifier in the application's package.
		return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
	}
}
