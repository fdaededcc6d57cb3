/*
 * Checks MainActivity as a host for six tabs and their screens. It covers the tab backgrounds, the
 * title and update line for demo and logged-in sessions, messages posted to the handler, the
 * vehicle list reached from the title, and the SIM verification link. send() builds a handler
 * message with an action string in its bundle, and idling the main looper delivers it.
 * ExitManager's activity list is read by reflection to show that a destroyed main screen is taken
 * off it.
 */
package com.britenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.britenor.util.Declare;
import com.britenor.util.ExitManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its six tabs, their looks, title and messages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

	/**
	 * Backgrounds for the selected tab, in tab order; NORMAL holds the unselected backgrounds in
	 * the same order.
	 */
	static final int[] PRESSED = { R.drawable.tab_home_pressed, R.drawable.tab_charge_pressed,
			R.drawable.tab_climate_pressed, R.drawable.tab_update_pressed, R.drawable.tab_contact_pressed,
			R.drawable.tab_settings_pressed };
	static final int[] NORMAL = { R.drawable.tab_home_normal, R.drawable.tab_charge_normal,
			R.drawable.tab_climate_normal, R.drawable.tab_update_normal, R.drawable.tab_contact_normal,
			R.drawable.tab_settings_normal };

	/**
	 * The message code picks the handling and the bundle's action string carries the text. Code 1
	 * returns to tab 0, and code 13 shows the action as a toast.
	 */
	private static void send(MainActivity main, int what, String action) {
		Message message = main.handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("action", action);
		message.setData(data);
		main.handler.sendMessage(message);
	}

	@Test
	public void demoMainScreenHostsSixTabsWithTheirLooks() throws Exception {
		MainActivity main = demo();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		TabWidget widget = tabs.getTabWidget();
		Class<?>[] screens = { HomeActivity.class, ChargeActivity.class, ClimateActivity.class,
				UpdateActivity.class, ContactActivity.class, OrderActivity.class };
		assertEquals("Demo IEV", ((TextView) main.findViewById(R.id.main_txt_title)).getText().toString());
		assertEquals("update today at 10:57", ((TextView) main.findViewById(R.id.main_txt_update_time)).getText().toString());

		// For each selected tab, only that tab shows its pressed drawable and the other five show
		// their normal one. Hosted screens are looked up as tab1 to tab6.
		for (int i = 0; i < 6; i++) {
			tabs.setCurrentTab(i);
			assertEquals(screens[i], main.getLocalActivityManager().getActivity("tab" + (i + 1)).getClass());
			for (int j = 0; j < 6; j++) {
				assertEquals((i == j ? PRESSED : NORMAL)[j],
						shadowOf(widget.getChildAt(j).getBackground()).getCreatedFromResId());
			}
		}

		send(main, 1, "return tab 0");
		// sendMessage only queues the message; idling the looper delivers it before the assertion.
		shadowOf(main.getMainLooper()).idle();
		assertEquals(0, tabs.getCurrentTab());

		// a closed main screen is let go
		ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
		List<Activity> kept = ReflectionHelpers.getField(ExitManager.getInstance(), "activities");
		assertTrue(kept.contains(closed.get()));
		closed.destroy();
		assertFalse(kept.contains(closed.get()));
	}

	@Test
	public void loggedInMainScreenShowsTheVehicle() throws Exception {
		MainActivity main = loggedIn("13900000000");
		// The plate appears only after the vehicle data has loaded, so the test waits for it
		// instead of reading the title at once.
		runUntil(() -> "皖A 10001".equals(((TextView) main.findViewById(R.id.main_txt_title)).getText().toString()));
		TextView title = (TextView) main.findViewById(R.id.main_txt_title);
		assertEquals("皖A 10001", title.getText().toString());
		assertEquals(Color.rgb(0, 255, 0), title.getCurrentTextColor());
		assertEquals("最新上报  2026-12-17 07:45",
				((TextView) main.findViewById(R.id.main_txt_update_time)).getText().toString());
	}

	@Test
	public void messagesShowToastsAndSettings() throws Exception {
		MainActivity main = demo();
		send(main, 13, "网络异常");
		runUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

		// Code 11 carries no data and opens SettingActivity.
		main.handler.sendEmptyMessage(11);
		shadowOf(main.getMainLooper()).idle();
		assertEquals(SettingActivity.class.getName(), shadowOf((android.app.Activity) main).getNextStartedActivity().getComponent().getClassName());
	}

	private static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.main_txt_title)).getText().toString();
	}

	@Test
	public void titleOpensPagedVehicleListAndPickReloadsHome() throws Exception {
		MainActivity main = loggedIn("13900000000");
		runUntil(() -> "皖A 10001".equals(title(main)));
		// Clicking the title starts AutoListActivity for a result; its first page holds ten
		// vehicles.
		main.findViewById(R.id.main_txt_title).performClick();
		Intent listIntent = shadowOf((Activity) main).getNextStartedActivityForResult().intent;
		AutoListActivity list = follow(listIntent);
		runUntil(() -> list.getListAdapter() != null);
		assertEquals(10, list.getListAdapter().getCount());

		// The load-more button is in the list footer. Once the second page brings the count to 12,
		// its container is hidden.
		Button more = (Button) list.getListView().findViewById(R.id.loadMoreButton);
		more.performClick();
		runUntil(() -> list.getListAdapter().getCount() == 12);
		assertEquals(View.GONE, ((View) more.getParent()).getVisibility());

		// Position 11 is the twelfth vehicle. Picking it finishes the list and stores its ids in
		// Declare. Sending RESULT_OK back to the main screen then reloads the title for that
		// vehicle.
		shadowOf(list.getListView()).performItemClick(11);
		assertTrue(list.isFinishing());
		assertEquals(6012, Declare.getInstance().getAutoId());
		assertEquals("13800000012", Declare.getInstance().getSimNumber());
		assertEquals("30400012", Declare.getInstance().getTerminalPid());
		shadowOf((Activity) main).receiveResult(listIntent, Activity.RESULT_OK, new Intent());
		runUntil(() -> "皖A 10012".equals(title(main)));
		assertEquals("皖A 10012", title(main));
	}

	@Test
	public void simTextOpensRealNameVerificationWithTheIccid() throws Exception {
		MainActivity main = loggedIn("13900000000");
		// The click starts a lookup, and the verification page opens in a VIEW intent only when
		// the reply arrives, so the test waits for a started activity.
		main.findViewById(R.id.main_txt_sim_cert).performClick();
		runUntil(() -> shadowOf((Activity) main).peekNextStartedActivity() != null);
		Intent verify = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, verify.getAction());
		assertTrue(verify.getDataString(), verify.getDataString().endsWith("?iccid=8986031745205123456"));
	}

	@Test
	public void simReplyWithoutIccidIsToasted() throws Exception {
		MainActivity main = loggedIn("13900000000");
		// Removes the iccid field from the stored data so that the reply lacks it; the screen then
		// shows a toast and starts nothing.
		editData("\ticcid=89860317452051234567", "");
		main.findViewById(R.id.main_txt_sim_cert).performClick();
		runUntil(() -> ShadowToast.showedToast("未查询到该车辆的ICCID[200]"));
		assertTrue(ShadowToast.showedToast("未查询到该车辆的ICCID[200]"));
		assertEquals(null, shadowOf((Activity) main).getNextStartedActivity());
	}
}
