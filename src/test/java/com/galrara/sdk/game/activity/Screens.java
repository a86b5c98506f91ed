package com.galrara.sdk.game.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.ppdmw.Waits;
import com.galrara.sdk.game.bean.TCInitInfo;
import com.galrara.sdk.game.bean.TCUser;
import com.galrara.sdk.game.util.TCCommplatform;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the platform's screens as their user does: follows the screens started, types, clicks, reads dialogs. */
final class Screens {
	/** The last login answer: code and user. */
	static int code;
	static TCUser user;

	private Screens() {}

	/** The game's activity, after tcInit as the tcity adapter calls it. */
	static Activity game() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TCInitInfo info = new TCInitInfo();
		info.setSc("1001");
		info.setSn(1);
		info.setSr("tcity");
		info.setAt("at");
		TCCommplatform.getInstance().tcInit(game, info);
		return game;
	}

	/** The screen that the given one started last, created and shown. */
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		@SuppressWarnings("unchecked")
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** tcLogin, through FirstLoginActivity, to the login screen. */
	static LoginActivity openLogin(Activity game) throws Exception {
		code = -1;
		user = null;
		TCCommplatform.getInstance().tcLogin(game, (c, u) -> {
			code = c;
			user = u;
		});
		return next(next(game));
	}

	/** Logs in with the account's name and password typed in, remembered when asked. */
	static TCUser login(Activity game, String name, String password, boolean remember) throws Exception {
		LoginActivity login = openLogin(game);
		type(login, "tc_username", name);
		type(login, "tc_password", password);
		((CheckBox) view(login, "tc_auto_login")).setChecked(remember);
		click(login, "tc_login_submit");
		Waits.until(() -> code == 16);
		return user;
	}

	static int id(Context c, String name) {
		return c.getResources().getIdentifier(name, "id", c.getPackageName());
	}

	static View view(Activity a, String id) {
		return a.findViewById(id(a, id));
	}

	static void type(Activity a, String id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	static void click(Activity a, String id) {
		assertTrue(view(a, id).performClick());
	}

	/** A view of the dialog shown last, or null. */
	static View dialogView(String id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : d.findViewById(id(d.getContext(), id));
	}

	/** The message of the prompt dialog shown last, or null. */
	static String prompt() {
		View v = dialogView("tc_dialog_prompt");
		return v == null ? null : ((TextView) v).getText().toString();
	}
}
