/*
 * Calls the test channel's LHUserManagerProxy and LHPayProxy directly, without GameApi. It drives
 * Robolectric's main looper to run their delayed and dialog callbacks. Login shows a progress
 * dialog and answers after one second of looper time. Pay shows a confirmation dialog whose
 * buttons map to result codes, and an empty order serial is refused before any dialog.
 */
package com.selvevik.game.api.lhsdk.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The test channel's proxies, called directly. */
@RunWith(RobolectricTestRunner.class)
public class LHSdkProxiesTest {

	/**
	 * Listener calls, each stored as {code, user or message, params}.
	 */
	private final List<Object[]> events = new ArrayList<>();
	/**
	 * Pay answers collected through each LHPayInfo's callback.
	 */
	private final List<LHResult> results = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void loginAnswersAfterOneSecondAndLogoutAnswersEleven() {
		LHUserManagerProxy users = new LHUserManagerProxy();
		users.setUserListener(activity, new IUserListener() {
			@Override
			public void onLogin(int code, LHUser user, Object cParams) {
				events.add(new Object[] {code, user, cParams});
			}

			@Override
			public void onLogout(int code, String msg, Object cParams) {
				events.add(new Object[] {code, msg, cParams});
			}
		});

		users.login(activity, "login-params");
		// 900 ms of looper time is not enough: there is no login answer yet and the progress
		// dialog still shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertTrue(events.isEmpty());
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		// 100 ms more reaches the one-second mark, when the delayed login runs and closes the
		// dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		assertEquals(2, events.get(0)[0]);
		LHUser user = (LHUser) events.get(0)[1];
		assertFalse(user.isGuest());
		// The uid is 32 lowercase hex characters, the shape of an MD5 hex digest.
		assertTrue(user.getUid().matches("[0-9a-f]{32}"));
		assertEquals("login-params", events.get(0)[2]);

		users.logout(activity, "logout-params");
		// Logout answers at once with 11, without idling the looper.
		assertEquals(11, events.get(1)[0]);
		assertEquals("logout-params", events.get(1)[2]);
	}

	/**
	 * Builds a pay request for the given order serial whose answers go into results.
	 */
	private LHPayInfo pay(String orderSerial) {
		LHPayInfo pay = new LHPayInfo();
		pay.setOrderSerial(orderSerial);
		pay.setProductName("gems");
		pay.setProductPrice("600");
		pay.setProductCount("2");
		pay.setPayCallback(results::add);
		return pay;
	}

	@Test
	public void payDialogButtonsAnswerCancelFailAndSuccess() {
		// One proxy serves all three rounds; each onPay opens a new dialog.
		LHPayProxy proxy = new LHPayProxy();
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
			DialogInterface.BUTTON_NEGATIVE};
		for (int button : buttons) {
			proxy.onPay(activity, pay("order-1"));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Price 600 × count 2 = 1200 in the smallest unit, shown as 12 yuan.
			assertEquals("测试渠道，确定要用12元 购买 gems?", shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			// Runs the click's posted work so the dialog is dismissed and the answer delivered.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}

		assertEquals(3, results.size());
		// Positive answered 19, neutral 18 and negative 17, in the order pressed.
		assertEquals(19, results.get(0).getCode());
		assertEquals(18, results.get(1).getCode());
		assertEquals(17, results.get(2).getCode());
	}

	@Test
	public void emptyOrderSerialFailsWithoutDialog() {
		new LHPayProxy().onPay(activity, pay(""));

		assertEquals(18, results.get(0).getCode());
		assertEquals("支付订单号有误", results.get(0).getData());
		// The refusal comes before any alert dialog is built.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
