/*
 * Drives the GameApi singleton through lifecycle, login, role and pay calls, and checks the stats
 * reports that the stub StatsServer records. Each record is a report name with its parameters.
 * setUp resets the server's record, its launch answer code and the SDK's token and uid before
 * every test. Reports arrive from other threads, so each test polls with Waits.until until the
 * expected count or SDK state appears, then reads reports by position through report().
 */
package com.selvevik.game.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;

import cn.garrobex.net.TSIDataSDK;

import com.galrara.ppdmw.Waits;
import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHRoleDataType;
import com.selvevik.game.api.common.LHUser;

import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import stubserver.StatsServer;
import stubserver.StubServers;

/** The stats reports that a game's GameApi calls send, role data and lifecycle among them. */
@RunWith(RobolectricTestRunner.class)
public class TSIDataUtilTest {
	/**
	 * A singleton, so its state carries from test to test; setUp only resets the server side and
	 * the SDK's token and uid.
	 */
	private final GameApi api = GameApi.getInstance();
	private Activity activity;

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	@Before
	public void setUp() {
		StatsServer.received.clear();
		StatsServer.launchCode.set(0);
		// Clearing token and uid keeps a wait on them from passing on a value left by an earlier
		// test.
		TSIDataSDK.getInstance().setToken(null);
		TSIDataSDK.getInstance().setUid(null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		api.onCreate(activity, result -> { }, null);
	}

	@Test
	public void resumeLaunchesAndArmsHeartbeatUntilStop() {
		api.onResume(activity);
		// The token is set only once the launch answer is handled, so it marks the launch round
		// trip as finished.
		Waits.until(() -> TSIDataSDK.getInstance().getToken() != null);
		Map<String, String> launch = report(0, "launch");
		assertEquals("1001", launch.get("appid"));
		assertEquals("tcity", launch.get("p"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The heartbeat repeats every HEARTBEAT_MINUTES, turned into milliseconds: N minutes gives
		// N * 60000.
		assertEquals(StatsServer.HEARTBEAT_MINUTES * 60000L, alarm.interval);
		// Firing the alarm by hand sends one heartbeat, the second record, which carries the token
		// from launch.
		alarms.fireAlarm(alarm);
		Waits.until(() -> StatsServer.received.size() == 2);
		assertEquals(TSIDataSDK.getInstance().getToken(), report(1, "heartbeat").get("token"));

		api.onStop(activity);
		// onStop cancels the PendingIntent behind the heartbeat alarm.
		assertTrue(shadowOf(alarm.operation).isCanceled());
	}

	@Test
	public void launchWithAnotherCodeLeavesTokenUnset() throws Exception {
		// With any launch code but 0, here 3, neither a token nor a heartbeat alarm should follow.
		StatsServer.launchCode.set(3);
		api.onResume(activity);
		Waits.until(() -> StatsServer.received.size() == 1);
		// The sleep leaves time for a late answer to set a token before the null checks.
		Thread.sleep(500);
		Waits.until(() -> true);
		assertNull(TSIDataSDK.getInstance().getToken());
		assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
	}

	@Test
	public void updateUserInfoSendsLoginAndCreateRoleSendsCreateRole() {
		api.updateUserInfo(activity, user());
		// Sent while the login report is still on its way: both arrive, and the login's answer is heard.
		LHRole role = new LHRole();
		role.setRoleName("Tom & Jerry");
		role.setDataType(LHRoleDataType.createRole);
		api.submitRoleData(activity, role);
		// The channel logs submitRoleData as unsupported, yet the createrole report still goes
		// out, as the checks below show.
		assertTrue(ShadowLog.getLogsForTag("LHGameApi").stream()
				.anyMatch(l -> "渠道不支持的操作<submitRoleData>".equals(l.msg)));
		Waits.until(() -> "uid7".equals(TSIDataSDK.getInstance().getUid()) && StatsServer.received.size() == 2);
		Map<String, String> login = report(0, "login");
		assertEquals("uid7", login.get("uid"));
		// "0" marks a non-guest login for a user with a uid.
		assertEquals("0", login.get("isvisitor"));
		assertEquals("Tom & Jerry", report(1, "createrole").get("roname"));
	}

	@Test
	public void paySendsRechargeWithTotalInFen() {
		// login() leaves the login report at index 0, so the recharge report is at index 1.
		login();
		LHPayInfo pay = new LHPayInfo();
		pay.setProductId("p1");
		pay.setProductName("60 元宝");
		pay.setProductPrice("600");
		pay.setProductCount("2");
		pay.setOrderSerial("order-1");
		pay.setServerId("s1");
		pay.setPayCallback(result -> { });
		api.onPay(activity, pay);
		Waits.until(() -> StatsServer.received.size() == 2);
		Map<String, String> recharge = report(1, "recharge");
		// The total is price times count in fen: 600 × 2 = 1200.
		assertEquals("1200", recharge.get("cent"));
		assertEquals("order-1", recharge.get("tsioid"));
		assertEquals("60 元宝", recharge.get("itemname"));
	}

	@Test
	public void destroyAndLogoutSendOffline() {
		api.setUserListener(activity, new com.selvevik.game.api.connector.IUserListener() {
			@Override
			public void onLogin(int code, LHUser user, Object cParams) {
			}

			@Override
			public void onLogout(int code, String msg, Object cParams) {
			}
		});
		login();
		api.onDestroy(activity);
		Waits.until(() -> StatsServer.received.size() == 2);
		// onDestroy and then logout each send an offline report carrying the logged-in uid.
		assertEquals("uid7", report(1, "offline").get("uid"));
		api.logout(activity, null);
		Waits.until(() -> StatsServer.received.size() == 3);
		assertEquals("uid7", report(2, "offline").get("uid"));
	}

	@Test
	public void emptyAppKeySendsNothing() throws Exception {
		Bundle meta = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		// With a blank TSI_APPKEY in the app's meta-data, neither launch nor login may reach the
		// server.
		meta.putString("TSI_APPKEY", "");
		api.onResume(activity);
		api.updateUserInfo(activity, user());
		Thread.sleep(500);
		Waits.until(() -> true);
		assertTrue(StatsServer.received.isEmpty());
	}

	private void login() {
		api.updateUserInfo(activity, user());
		// Waits for both the SDK uid and exactly one recorded report, so later indexes start at 1.
		Waits.until(() -> "uid7".equals(TSIDataSDK.getInstance().getUid()) && StatsServer.received.size() == 1);
	}

	private static LHUser user() {
		LHUser user = new LHUser();
		user.setUid("uid7");
		user.setNickName("player7");
		return user;
	}

	private static Map<String, String> report(int index, String name) {
		// Fails fast when reports arrive in another order, before their parameters are checked.
		assertEquals(name, StatsServer.received.get(index).getKey());
		return StatsServer.received.get(index).getValue();
	}
}
