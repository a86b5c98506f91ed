/*
 * Drives the login screen through the Screens helpers against stub servers that are started once
 * per class. Each test types and clicks, then waits for the login callback code 16 or for a
 * prompt. It then checks the reported user, the platform's stored login status and the server's
 * records. After an account login the status must be 33; after a guest login it must be 34.
 */
package com.galrara.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galrara.ppdmw.Waits;
import com.galrara.sdk.game.util.TCCommplatform;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PlatformServer;
import stubserver.StubServers;

/** The platform's login screen against the stand-in auth and captcha servers. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	@Test
	public void wrongPasswordThenCaptchaAndRightPassword() throws Exception {
		PlatformServer.addAccount("lina01", "secret1");
		LoginActivity login = Screens.openLogin(Screens.game());
		// The name is typed with a capital letter, but the account was added in lower case, and
		// the reported name is expected in lower case.
		Screens.type(login, "tc_username", "Lina01");
		Screens.type(login, "tc_password", "wrong99");
		Screens.click(login, "tc_login_submit");
		Waits.until(() -> "密码错误".equals(Screens.prompt()));

		Screens.type(login, "tc_password", "secret1");
		Screens.click(login, "tc_login_submit");
		// After a wrong password, the correct one is expected to bring up a captcha dialog rather
		// than log in at once.
		Waits.until(() -> Screens.dialogView("tc_verification_code") != null);
		// The stub server keeps a captcha record per account; only the part before the first '#'
		// is typed.
		String captcha = PlatformServer.CAPTCHAS.get("lina01").split("#")[0];
		((EditText) Screens.dialogView("tc_verification_code")).setText(captcha);
		Screens.dialogView("tc_dialog_btn_ver_ok").performClick();
		Waits.until(() -> Screens.code == 16);
		assertEquals("lina01", Screens.user.getName());
		assertFalse(Screens.user.getIsGuest());
		assertEquals(33, TCCommplatform.getInstance().fetchUserLoginStatus(login));
		assertTrue(login.isFinishing());
	}

	@Test
	public void guestLogin() throws Exception {
		LoginActivity login = Screens.openLogin(Screens.game());
		Screens.click(login, "tc_login_vistor_submit");
		Waits.until(() -> Screens.code == 16);
		assertTrue(Screens.user.getIsGuest());
		assertEquals(34, TCCommplatform.getInstance().fetchUserLoginStatus(login));
		// A guest login must have registered the screen's device id with the stub server.
		assertTrue(PlatformServer.GUESTS.containsKey(login.mDeviceId));
	}

	@Test
	public void rememberedAccountLogsInByItself() throws Exception {
		PlatformServer.addAccount("mark02", "secret2");
		Activity game = Screens.game();
		Screens.login(game, "mark02", "secret2", true);

		Screens.openLogin(game);
		// Nothing is typed here: after the previous login remembered the account, opening the
		// screen is expected to log in by itself.
		Waits.until(() -> Screens.code == 16);
		assertEquals("mark02", Screens.user.getName());
	}

	@Test
	public void untickedAutoLoginStaysOff() throws Exception {
		PlatformServer.addAccount("paul05", "secret5");
		Activity game = Screens.game();
		LoginActivity login = Screens.openLogin(game);
		((CheckBox) Screens.view(login, "tc_auto_login")).setChecked(true);
		Screens.click(login, "tc_login_vistor_submit");
		Waits.until(() -> Screens.code == 16);

		// The guest leaves no account: the form shows again, ticked, and the player unticks it.
		Screens.login(game, "paul05", "secret5", false);
		// The second login has the box unticked, so AutoLogin must be stored as 0; -1 is the
		// default returned when the key is missing.
		assertEquals(0, game.getSharedPreferences("galrara_sdk", 0).getInt("AutoLogin", -1));
	}

	@Test
	public void backCancelsTheLogin() throws Exception {
		LoginActivity login = Screens.openLogin(Screens.game());
		// Back takes effect without any wait: code 17 and a null user are checked straight away.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(17, Screens.code);
		assertNull(Screens.user);
		assertTrue(login.isFinishing());
	}
}
