/*
 * Starts each listed platform screen directly with a null or hand-built intent through setup, so a
 * screen that fails during creation fails the test. For several screens it also clicks a button
 * and reads text from the dialog that opens. dialogText takes the latest dialog and fails when
 * that dialog or the named view is missing.
 */
package com.galrara.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every existing platform screen finds its layout and views by name, and the dialogs they open
 * (whose lookups BaseActivity and DialogUtil swallow on failure) show their text.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent pay(Class<?> cls) {
		GameInfo game = new GameInfo();
		game.setServiceCode("7");
		PayInfo info = new PayInfo();
		info.setMoney(5);
		// Each pay screen here is started with PayType, gameInfo and payInfo extras, with an
		// amount of 5 and service code 7.
		return new Intent().setClassName("com.galrara.ppdmw", cls.getName()).putExtra("PayType", "1")
				.putExtra("gameInfo", game).putExtra("payInfo", info);
	}

	private static String dialogText(BaseActivity a, String idName) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(idName, d);
		TextView v = d.findViewById(a.$id(idName, "id"));
		assertNotNull(idName, v);
		return v.getText().toString();
	}

	@Test
	public void screensInflateAndTheirDialogsShowText() {
		LoginActivity login = start(LoginActivity.class, null);
		// Submitting the empty form must show the empty-fields prompt.
		login.<View>$("tc_login_submit").performClick();
		assertEquals("账号和密码不能为空", dialogText(login, "tc_dialog_prompt"));
		// Status 2 must put the pay success text on the tc_ok view, which is then clicked so that
		// its handler runs too.
		DialogUtil.getInstance(login).showPayStatus(login, 2, null);
		assertEquals("支付成功", dialogText(login, "tc_ok"));
		ShadowDialog.getLatestDialog().findViewById(login.$id("tc_ok", "id")).performClick();

		for (Class<? extends Activity> c : java.util.Arrays.asList(QuickRegisterActivity.class,
				RegisterPasswordActivity.class, ResetPasswordActivity.class, UserCenterActivity.class,
				UserInfoActivity.class, SwapCardActivity.class)) {
			// These screens are only built; the loop passes if setup does not throw.
			start(c, null);
		}
		Intent record = pay(RecordInfoActivity.class).putExtra("Status", "成功");
		start(RecordInfoActivity.class, record);
		start(SwapWXPayActivity.class, pay(SwapWXPayActivity.class));

		MobileWayActivity mobile = start(MobileWayActivity.class, new Intent().putExtra("uid", "13800000000"));
		mobile.<View>$("tc_other_forget_way").performClick();
		// Only checks that the dialog has a tc_ok text view; its text is not compared.
		dialogText(mobile, "tc_ok");

		SelectRecordActivity records = start(SelectRecordActivity.class, pay(SelectRecordActivity.class));
		records.<View>$("tc_select_month_layout").performClick();
		// The month picker's button must have a label ending in 月.
		assertTrue(dialogText(records, "tc_btn_select_month_6").endsWith("月"));

		SwapTcPointActivity point = start(SwapTcPointActivity.class, pay(SwapTcPointActivity.class));
		point.<View>$("tc_pay").performClick();
		// An amount of 5 must appear as 50.0 points in the confirm text, ten times the amount.
		assertEquals("确定使用50.0点兑换吗？", dialogText(point, "tc_dialog_quit"));
	}
}
