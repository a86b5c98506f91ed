/*
 * Calls TCCommplatform's tcBalance and tcIsBandEmail for an account that the @Before step marks as
 * logged in. It does this by writing the account's id and login ticket into the galrara_sdk shared
 * preferences. PlatformServer maps each ticket to its account, so replacing the stored ticket with
 * an unknown value makes the login look expired.
 */
package com.galrara.sdk.game.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.galrara.ppdmw.Waits;
import com.galrara.sdk.game.activity.BindEmailActivity;
import com.galrara.sdk.game.bean.TCInitInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PlatformServer;
import stubserver.StubServers;

/** tcBalance (RequestBalance) and tcIsBandEmail (IsBindEmailDialog) for a logged-in account. */
@RunWith(RobolectricTestRunner.class)
public class BalanceAndEmailQueryTest {

	private Activity game;

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	@Before
	public void loggedIn() {
		// Each test gets a fresh activity and runs tcInit before any query.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		TCInitInfo info = new TCInitInfo();
		info.setSc("7");
		info.setSr("tcity");
		TCCommplatform.getInstance().tcInit(game, info);
		for (String name : new String[] { "rich07", "mailer08" }) {
			PlatformServer.addAccount(name, "secret7");
			// Ticket lk-<name> maps to the account, which is how the server recognises the stored
			// lk value.
			PlatformServer.TICKETS.put("lk-" + name, name);
		}
		// rich07 is the default logged-in account; the email test switches to mailer08.
		game.getSharedPreferences("galrara_sdk", 0).edit().putString("id", "rich07").putString("lk", "lk-rich07").commit();
	}

	@Test
	public void balanceReportsThePointsOrMinusOneWhenTheLoginExpired() {
		PlatformServer.account("rich07").put("points", 120);
		// -2 is a sentinel that differs from both a balance and the -1 expiry answer, so the wait
		// ends on any answer.
		int[] got = { -2 };
		TCCommplatform.getInstance().tcBalance(game, "7", code -> got[0] = code);
		Waits.until(() -> got[0] != -2);
		assertEquals(120, got[0]);
		// A successful balance query also stores the account's bk from the server in preferences.
		assertEquals(PlatformServer.account("rich07").get("bk"), TCSharedPreferencesUtils.fetchBK(game));

		// A ticket the server does not know makes the login look expired.
		game.getSharedPreferences("galrara_sdk", 0).edit().putString("lk", "expired").commit();
		got[0] = -2;
		TCCommplatform.getInstance().tcBalance(game, "7", code -> got[0] = code);
		Waits.until(() -> got[0] != -2);
		assertEquals(-1, got[0]);
	}

	@Test
	public void accountWithoutEmailIsOfferedTheBindScreen() {
		game.getSharedPreferences("galrara_sdk", 0).edit().putString("id", "mailer08").putString("lk", "lk-mailer08").commit();
		TCCommplatform.getInstance().tcIsBandEmail(game, "7");
		// The dialog's message text sits in the view with id tc_dialog_quit.
		int quit = game.getResources().getIdentifier("tc_dialog_quit", "id", game.getPackageName());
		// Waits for a dialog that has the message view, not for just any dialog.
		Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(quit) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(game.getResources().getIdentifier("tc_user_not_band_email", "string", game.getPackageName())),
				d.<TextView>findViewById(quit).getText().toString());
		d.findViewById(game.getResources().getIdentifier("tc_ok", "id", game.getPackageName())).performClick();
		// Confirming starts BindEmailActivity from the game screen.
		assertEquals(BindEmailActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
