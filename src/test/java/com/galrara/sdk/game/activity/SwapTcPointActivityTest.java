/*
 * Logs an account with no points into the platform, starts a recharge through TCCommplatform,
 * picks the point option and confirms the payment. It then expects the recharge callback to get 0
 * and the shortage prompt to show. The servers come from StubServers and are started once for the
 * class.
 */
package com.galrara.sdk.game.activity;

import android.app.Activity;

import com.galrara.ppdmw.Waits;
import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.util.TCCommplatform;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PlatformServer;
import stubserver.StubServers;

/** Point pay refused for want of points (GameApiTest pays with points through GameApi). */
@RunWith(RobolectricTestRunner.class)
public class SwapTcPointActivityTest {

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	@Test
	public void refusedWithoutPoints() throws Exception {
		PlatformServer.addAccount("sara07", "secret7");
		Activity game = Screens.game();
		Screens.login(game, "sara07", "secret7", false);
		GameInfo gameInfo = new GameInfo();
		gameInfo.setServerNo(1);
		gameInfo.setServiceCode("1001");
		PayInfo payInfo = new PayInfo();
		payInfo.setOrderID("order-1");
		payInfo.setProductID("gem");
		payInfo.setProductName("60 gems");
		payInfo.setProductCount(1);
		payInfo.setMoney(6);
		payInfo.setExchangeParas("role=1");
		// One-element array, so the lambda, which may only capture effectively final locals, can
		// record the status; -1 means no answer has come yet.
		int[] status = { -1 };
		TCCommplatform.getInstance().tcRecharge(game, gameInfo, payInfo, s -> status[0] = s);
		SwapRechargeActivity recharge = Screens.next(game);
		Screens.click(recharge, "tc_tcpoint");
		SwapTcPointActivity pay = Screens.next(recharge);
		// Waits until the pay screen's progress dialog is cleared, so the pay tap comes after its
		// loading step.
		Waits.until(() -> pay.progressDialog == null);

		Screens.click(pay, "tc_pay");
		Screens.dialogView("tc_ok").performClick();
		// The refusal reaches the game as status 0; the reason shows as the prompt checked next.
		Waits.until(() -> status[0] == 0);
		Waits.until(() -> "点数不足，请先充值".equals(Screens.prompt()));
	}
}
