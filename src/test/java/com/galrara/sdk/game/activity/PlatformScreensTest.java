/*
 * Walks the platform's secondary screens by chaining activity starts. next waits until a screen
 * has started another, then builds that one. clickForPrompt clicks a button and returns the text
 * of the prompt dialog that follows. Each test starts from a fresh game activity set up by
 * Screens.game and logs in through Screens.login where needed. It checks what the screens show and
 * what the stub server recorded: accounts, SMS codes, guest bindings and cards. Expected prompts
 * are read from the app's own string resources, so the checks follow whatever text those resources
 * hold.
 */
package com.galrara.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrara.ppdmw.Waits;
import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.util.TCCommplatform;
import com.galrara.sdk.game.util.TCSharedPreferencesUtils;
import com.galrara.sdk.game.util.Utils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PlatformServer;
import stubserver.StubServers;

/** The platform's register, password, bind, account and recharge screens, reached from TCCommplatform's calls and driven by their own buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {

	private Activity game;
	private SharedPreferences prefs;

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	@Before
	public void init() {
		game = Screens.game();
		// The SDK's preferences file, read to check the AutoLogin value.
		prefs = game.getSharedPreferences("galrara_sdk", 0);
	}

	/** Opens the screen the given one started last, once it has started one. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// Unlike Screens.next, this waits, because the start can come from a callback that runs
		// after a server answer.
		Waits.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		// peek leaves the intent queued, while get consumes the most recent one, so a later call
		// needs a newer start.
		Intent i = shadowOf(from).getNextStartedActivity();
		Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Clicks and returns the prompt of the dialog that follows. */
	static String clickForPrompt(BaseActivity a, String id) {
		// The dialog shown before the click is remembered so that an older prompt is not taken for
		// the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		Screens.click(a, id);
		int p = a.$id("tc_dialog_prompt", "id");
		// A new dialog alone is not enough; it must also contain the prompt view before its text
		// is read.
		Waits.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(p) != null);
		return ShadowDialog.getLatestDialog().<TextView>findViewById(p).getText().toString();
	}

	static String text(BaseActivity a, String name) {
		// Looks up a string resource by name through $id.
		return a.getString(a.$id(name, "string"));
	}

	private void loggedIn(String name) throws Exception {
		PlatformServer.addAccount(name, "secret1");
		Screens.login(game, name, "secret1", false);
	}

	@Test
	public void quickRegisterChecksPhoneAndPasswordAndReturnsToLogin() throws Exception {
		LoginActivity login = Screens.openLogin(game);
		Screens.click(login, "tc_reg_submit");
		QuickRegisterActivity quick = next(login);
		Screens.type(quick, "tc_phone_number", "12345");
		// A 5-digit number gets the phone-number error prompt.
		assertEquals(text(quick, "tc_phone_number_error"), clickForPrompt(quick, "tc_quick_register"));
		Screens.type(quick, "tc_phone_number", "13900001111");
		Screens.click(quick, "tc_quick_register");
		RegisterPasswordActivity reg = next(quick);
		// The agreement screen opened from registration must finish on its own back button.
		Screens.click(reg, "tc_agreement");
		AgreementActivity agreement = next(reg);
		Screens.click(agreement, "tc_back");
		assertTrue(agreement.isFinishing());
		// The stub server keeps the SMS code it sent for each phone number, and that code is typed
		// here.
		Screens.type(reg, "tc_sms_code", PlatformServer.SMS.get("13900001111"));
		reg.<CheckBox>$("tc_check_agreement").setChecked(true);
		Screens.type(reg, "tc_password", "12");
		// A 2-character password gets the format error prompt.
		assertEquals(text(reg, "tc_password_format_error"), clickForPrompt(reg, "tc_reg_submit"));
		Screens.type(reg, "tc_password", "secret12");
		Screens.click(reg, "tc_reg_submit");
		// Registration ends on a login screen with the new phone number already filled in.
		LoginActivity back = next(reg);
		assertEquals("13900001111", back.<TextView>$("tc_username").getText().toString());
		assertNotNull(PlatformServer.account("13900001111"));
	}

	@Test
	public void forgottenPasswordIsResetBySms() throws Exception {
		PlatformServer.addAccount("13900002222", "oldpass1");
		PlatformServer.addAccount("nophone02", "oldpass1");
		LoginActivity login = Screens.openLogin(game);
		Screens.click(login, "tc_forget_password");
		ForgetPasswordActivity forget = next(login);
		// Three cases in turn: an unknown name, an account with no bound phone, then a phone
		// account that moves on to the ways screen.
		Screens.type(forget, "tc_username", "nobody02");
		assertEquals(text(forget, "tc_no_user_error"), clickForPrompt(forget, "tc_submit"));
		Screens.type(forget, "tc_username", "nophone02");
		assertEquals(text(forget, "tc_account_bind_way_none"), clickForPrompt(forget, "tc_submit"));
		Screens.type(forget, "tc_username", "13900002222");
		Screens.click(forget, "tc_submit");
		ForgetWayActivity way = next(forget);
		Screens.click(way, "tc_mobile_forget_way");
		MobileWayActivity mobile = next(way);
		Screens.click(mobile, "tc_send_sms");
		// The screen has its answer (no progress dialog) before the code is typed.
		Waits.until(() -> mobile.progressDialog == null && PlatformServer.SMS.containsKey("13900002222"));
		Screens.type(mobile, "tc_sms_code", PlatformServer.SMS.get("13900002222"));
		Screens.click(mobile, "tc_reset_password");
		ResetPasswordActivity reset = next(mobile);
		Screens.type(reset, "tc_reset_password", "newpass2");
		Screens.type(reset, "tc_reset_again_password", "newpass2");
		Screens.click(reset, "tc_submit");
		assertTrue(next(reset) instanceof LoginActivity);
		// The server stores the password as Utils.toMessageDigest with length 32, so the expected
		// value hashes the new password the same way.
		assertEquals(Utils.toMessageDigest("newpass2", 32), PlatformServer.account("13900002222").get("pd"));
	}

	@Test
	public void guestBindsToAnExistingAccountOrByRegistering() throws Exception {
		LoginActivity login = Screens.openLogin(game);
		Screens.click(login, "tc_login_vistor_submit");
		Waits.until(() -> Screens.user != null);
		assertTrue(Screens.user.getIsGuest());
		PlatformServer.addAccount("binder03", "secret3");
		TCCommplatform.getInstance().openUserCenter(game);
		UserCenterActivity centre = next(game);
		Screens.click(centre, "tc_user_center_bind");
		// next is called twice because the user centre starts one screen, and that screen starts
		// the bind form.
		LoginActivity bind = next(next(centre));
		// In bind mode the login button carries the bind label.
		assertEquals(text(bind, "tc_visitor_bind"), bind.<TextView>$("tc_login_submit").getText().toString());
		Screens.type(bind, "tc_username", "binder03");
		Screens.type(bind, "tc_password", "secret3");
		// Cleared so the wait below reacts only to the answer to the bind.
		Screens.user = null;
		int[] bound = { -1 };
		TCCommplatform.getInstance().setOnLogoutOrBindListener(new TCCommplatform.OnLogoutOrBindListener() {
			public void finishLogoutProcess(int code) {
			}

			public void finishBindProcess(int code) {
				bound[0] = code;
			}
		});
		Screens.click(bind, "tc_login_submit");
		Waits.until(() -> Screens.user != null);
		// Binding must link the guest's device id to the account on the server, set login status
		// 33 and report code 1 to the bind listener.
		assertEquals("binder03", PlatformServer.GUESTS.get(login.mDeviceId).get("bound"));
		assertEquals(33, TCSharedPreferencesUtils.fetchLoginStatus(game));
		assertEquals(1, bound[0]);

		// Second way to bind: tcBind from the game, then registering a new phone account, which is
		// bound to the same guest device.
		TCCommplatform.getInstance().tcBind(game);
		bind = next(next(game));
		Screens.click(bind, "tc_reg_submit");
		QuickRegisterActivity quick = next(bind);
		Screens.type(quick, "tc_phone_number", "13900003333");
		Screens.click(quick, "tc_quick_register");
		RegisterPasswordActivity reg = next(quick);
		Screens.type(reg, "tc_sms_code", PlatformServer.SMS.get("13900003333"));
		Screens.type(reg, "tc_password", "secret33");
		reg.<CheckBox>$("tc_check_agreement").setChecked(true);
		Screens.click(reg, "tc_reg_submit");
		assertTrue(next(reg) instanceof LoginActivity);
		assertEquals("13900003333", PlatformServer.GUESTS.get(login.mDeviceId).get("bound"));
	}

	@Test
	public void accountInfoOffersEmailBindingUntilBoundAndSwitchesAccount() throws Exception {
		loggedIn("mailer04");
		TCCommplatform.getInstance().tcLogoutAndBandEmail(game, "7", true);
		UserInfoActivity info = next(game);
		// The email button is waited for, since it is only checked after it becomes visible.
		Waits.until(() -> info.<View>$("tc_bind_email").getVisibility() == View.VISIBLE);
		Screens.click(info, "tc_bind_email");
		BindEmailActivity email = next(info);
		Screens.type(email, "tc_emial_name", "not-an-email");
		// A malformed address gets the email error prompt. A valid one gets the success prompt,
		// and the server stores it.
		assertEquals(text(email, "tc_email_error2"), clickForPrompt(email, "tc_bind_email_ok"));
		Screens.type(email, "tc_emial_name", "m4@example.com");
		assertEquals(text(email, "tc_bind_email_success_prompt"), clickForPrompt(email, "tc_bind_email_ok"));
		assertEquals("m4@example.com", PlatformServer.account("mailer04").get("email"));

		TCCommplatform.getInstance().tcLogoutAndBandEmail(game, "7", true);
		UserInfoActivity again = next(game);
		// Once loading ends, an account that has an email must have the bind button INVISIBLE.
		Waits.until(() -> again.progressDialog == null);
		assertEquals(View.INVISIBLE, again.<View>$("tc_bind_email").getVisibility());
		int[] logout = { -1 };
		TCCommplatform.getInstance().setOnLogoutOrBindListener(new TCCommplatform.OnLogoutOrBindListener() {
			public void finishLogoutProcess(int code) {
				logout[0] = code;
			}

			public void finishBindProcess(int code) {
			}
		});
		// Clicking logout must report code 0 with no wait and store AutoLogin as -1; reading with
		// default 0 tells the stored value apart from a missing key.
		Screens.click(again, "tc_cancellation");
		assertEquals(0, logout[0]);
		assertEquals(-1, prefs.getInt("AutoLogin", 0));
	}

	@Test
	public void rechargeLeadsToEachPayMethodAndTheCardScreenChecksItsInput() throws Exception {
		loggedIn("payer06");
		GameInfo g = new GameInfo();
		g.setServiceCode("7");
		PayInfo p = new PayInfo();
		p.setMoney(5);
		p.setOrderID("o1");
		int[] status = { -1 };
		TCCommplatform.getInstance().tcRecharge(game, g, p, code -> status[0] = code);
		SwapRechargeActivity recharge = next(game);
		assertTrue(recharge.<TextView>$("tc_recharge_user").getText().toString().contains("payer06"));
		assertTrue(recharge.<TextView>$("tc_money").getText().toString().contains("5.0"));
		// Each row holds the button id, the class-name ending of the screen it starts and the
		// expected PayType extra.
		String[][] ways = { { "tc_wechat", "SwapWXPayActivity", "B006" },
				{ "tc_tcpoint", "SwapTcPointActivity", "B005" }, { "tc_card_btn_1", "SwapPrepaidCardActivity", "B003" } };
		for (String[] way : ways) {
			Screens.click(recharge, way[0]);
			// peek returns the latest start without consuming it, so after the loop next(recharge)
			// takes the prepaid card screen, which was started last.
			Intent i = shadowOf(recharge).peekNextStartedActivity();
			assertTrue(i.getComponent().getClassName().endsWith(way[1]));
			assertEquals(way[2], i.getStringExtra("PayType"));
			assertEquals(5.0, i.<PayInfo>getParcelableExtra("payInfo").getMoney(), 0);
		}
		SwapPrepaidCardActivity prepaid = next(recharge);
		Screens.click(prepaid, "tc_card_btn_1");
		SwapCardActivity card = next(prepaid);
		// 12345 fails the card-number check. A 16-digit number with the 5-character password then
		// fails the password check.
		Screens.type(card, "tc_swap_card_number", "12345");
		assertEquals(text(card, "tc_card_number_hint"), clickForPrompt(card, "tc_ok"));
		Screens.type(card, "tc_swap_card_number", "1234567812345678");
		Screens.type(card, "tc_swap_card_password", "short");
		assertEquals(text(card, "tc_card_password_hint"), clickForPrompt(card, "tc_ok"));
		// a card the server refuses: its message is shown, the screen stays and the pay listener hears 0
		Screens.type(card, "tc_swap_card_password", "abcd1234abcd1234");
		assertEquals("卡号或密码错误", clickForPrompt(card, "tc_ok"));
		assertFalse(card.isFinishing());
		assertEquals(0, status[0]);
		// a card the server accepts: the success screen opens and the pay listener hears 2
		PlatformServer.CARDS.put("1234567812345678", "ABCD1234ABCD1234");
		Screens.click(card, "tc_ok");
		// Status 2 arrives through the pay callback, so it is waited for before the success screen
		// is taken.
		Waits.until(() -> status[0] == 2);
		assertTrue(next(card) instanceof SuccessActivity);
	}
}
