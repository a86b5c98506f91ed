/*
 * Opens the user centre through TCCommplatform for an account logged in via Screens. It checks the
 * shown name and point balance, the logout path through the logout-or-bind listener, and the
 * recharge record list with its month picker and paging. Each test adds its own account to
 * PlatformServer, so no two tests share an account.
 */
package com.galrara.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrara.ppdmw.Waits;
import com.galrara.sdk.game.util.TCCommplatform;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PlatformServer;
import stubserver.StubServers;

/** The user centre, its balance, logout and records, against the stand-in servers (its bind: PlatformScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	/**
	 * Asks the platform to open the centre from the game screen, then returns the activity that
	 * call started.
	 */
	private static UserCenterActivity openCentre(Activity game) throws Exception {
		TCCommplatform.getInstance().openUserCenter(game);
		return Screens.next(game);
	}

	private static String text(Activity a, String id) {
		return ((TextView) Screens.view(a, id)).getText().toString();
	}

	@Test
	public void balanceOfAnAccount() throws Exception {
		PlatformServer.addAccount("nora03", "secret3").put("points", 120);
		Activity game = Screens.game();
		Screens.login(game, "nora03", "secret3", false);
		UserCenterActivity centre = openCentre(game);
		assertEquals("nora03", text(centre, "tc_user_center_recharge_user"));
		// The balance arrives asynchronously, so the test waits until the text shows the 120
		// points put on the account.
		Waits.until(() -> "120".equals(text(centre, "tc_user_center_surplus_count")));
	}

	@Test
	public void logout() throws Exception {
		PlatformServer.addAccount("olga04", "secret4");
		Activity game = Screens.game();
		Screens.login(game, "olga04", "secret4", true);
		int[] out = { -1 };
		// The current listener is kept and put back right after the click, before any assertion,
		// so a failing assertion cannot leave this test's recorder installed for later tests.
		TCCommplatform.OnLogoutOrBindListener adapters = TCCommplatform.getInstance().getOnLogoutOrBindListener();
		TCCommplatform.getInstance().setOnLogoutOrBindListener(new TCCommplatform.OnLogoutOrBindListener() {
			public void finishLogoutProcess(int code) {
				out[0] = code;
			}

			public void finishBindProcess(int code) {
			}
		});
		UserCenterActivity centre = openCentre(game);
		Screens.click(centre, "tc_user_center_logout");
		TCCommplatform.getInstance().setOnLogoutOrBindListener(adapters);
		assertEquals(0, out[0]);
		// 32 is the logged-out status, the same value GameApiTest expects after a logout.
		assertEquals(32, TCCommplatform.getInstance().fetchUserLoginStatus(game));
		assertTrue(centre.isFinishing());
	}

	@Test
	public void recordsOfAChosenMonthAndItsSecondPage() throws Exception {
		PlatformServer.addAccount("rita06", "secret6");
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		// The prefix looks like yyyy-MM- for the previous month; each bill below gets day dd at
		// 10:00:00 appended, so days 1 to 15 all fall in last month.
		String month = new SimpleDateFormat("yyyy-MM-").format(last.getTime());
		for (int day = 1; day <= 15; day++) {
			PlatformServer.addBill("rita06", "gold" + day, day, "card", null, month + String.format("%02d 10:00:00", day));
		}
		// A null time leaves this bill in the current month; it is the one row the list shows at
		// first.
		PlatformServer.addBill("rita06", "this month", 1, "card", null, null);
		Activity game = Screens.game();
		Screens.login(game, "rita06", "secret6", false);
		UserCenterActivity centre = openCentre(game);
		Screens.click(centre, "tc_user_center_recharge_record");
		SelectRecordActivity records = Screens.next(centre);
		ListView list = (ListView) Screens.view(records, "tc_list_info");
		// With a footer added, getAdapter() returns a wrapping adapter whose count includes the
		// footer row, so the footer count is subtracted to count records.
		Waits.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);

		Screens.click(records, "tc_select_month_layout");
		Screens.dialogView("tc_btn_select_month_5").performClick();
		// The list hears at once that this month's record is gone.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		// After the month is chosen only the first page loads: 10 of the 15 bills.
		Waits.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
		// Calendar.MONTH is zero-based, hence the +1 to match the month number shown.
		assertEquals(String.valueOf(last.get(Calendar.MONTH) + 1), text(records, "tc_select_month"));

		// The list reaches its footer: the next page.
		records.onScroll(list, 0, 11, 11);
		// onScroll has reported first row 0 with 11 visible of 11 total, which puts the footer in
		// view; the idle scroll state then asks for the next page.
		records.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Waits.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 15);
		// Bills come newest first, so after both pages the day-1 bill is the last of the 15, at
		// index 14.
		assertEquals("gold1", ((Map<?, ?>) list.getAdapter().getItem(14)).get("ProductName"));

		// A tap on the footer row, after the last record, opens nothing.
		list.performItemClick(null, 15, 0);
		assertNull(shadowOf(records).getNextStartedActivity());
	}
}
