/*
 * Tests the call tab, tab index 3 of the main screen, on its server, SMS and demo paths, and
 * checks that the older ControlActivity screen offers nothing to press. Each test presses the
 * tab's OK button and waits for the outcome: a toast, an SMS or a notification. It then checks the
 * server's data file for a command line, the last SMS and the tab's texts. Edits to the server
 * data before login take the vehicle offline or remove its SIM number.
 */
package com.britenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.widget.ImageView;

import com.britenor.util.Declare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.server.MonitoringServer;

/** The call tab (UpdateActivity): the terminal report request both ways, and its demo; ControlActivity. */
@RunWith(RobolectricTestRunner.class)
public class CallTabTest extends TabTestSupport {

	@Test
	public void callThroughTheServerAsksTheTerminalToReport() throws Exception {
		// Before any press, the tab shows its question text.
		UpdateActivity call = (UpdateActivity) tab(loggedIn(), 3);
		assertEquals(call.getString(R.string.txt_sure), text(call, R.id.update_txt_sure));
		call.findViewById(R.id.update_btn_ok).performClick();
		// runUntil does not fail when time runs out, so the assertions below are what catch a
		// missing toast.
		runUntil(() -> toasted("控制命令发送成功！"));

		assertTrue(toasted("控制命令发送成功！"));
		assertEquals(call.getString(R.string.txt_hint_1), text(call, R.id.update_txt_sure));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A server send leaves both a command line and a report line in the data file, and no SMS
		// goes out.
		assertTrue(data().contains("command\tphone=\tterminalPID=30400001\tcommand=query"));
		assertTrue(data().contains("report\tinfoId=6\tautoId=6001"));
		assertNull(lastSms());
	}

	@Test
	public void callBySmsSendsTheMaskedReportCommandToTheVehicleSim() throws Exception {
		UpdateActivity call = (UpdateActivity) tab(loggedIn(), 3);
		// smsWay(true) moves the same press onto the SMS path.
		smsWay(true);
		call.findViewById(R.id.update_btn_ok).performClick();
		runUntil(() -> lastSms() != null);

		ShadowSmsManager.TextSmsParams sms = lastSms();
		assertEquals("13800000001", sms.getDestinationAddress());
		// The SMS text is masked; the server's private unmask method, called by reflection,
		// recovers the plain command from it.
		assertEquals("bwr1050,query", ReflectionHelpers.callStaticMethod(MonitoringServer.class, "unmask",
				ClassParameter.from(String.class, sms.getText())));
		// The send leaves Declare's function code at 2, and the server receives no command line.
		assertEquals(2, Declare.getInstance().getFunctionCode());
		assertFalse(data().contains("command\t"));

		// the sent report reaches the tab through the main screen's receiver
		sms.getSentIntent().send(call, Activity.RESULT_OK, null);
		runUntil(() -> toasted("[远程呼叫]命令已成功发送！"));
		assertTrue(toasted("[远程呼叫]命令已成功发送！"));
		assertEquals(call.getString(R.string.txt_hint_1), text(call, R.id.update_txt_sure));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void demoCallIsSimulatedWithANotification() throws Exception {
		UpdateActivity call = (UpdateActivity) tab(demo(), 3);
		call.findViewById(R.id.update_btn_ok).performClick();
		// The demo path makes no background request, so one idle of the main looper is enough.
		shadowOf(main.getMainLooper()).idle();

		assertEquals(call.getString(R.string.txt_hint_1), text(call, R.id.update_txt_sure));
		// Exactly one notification is posted, and no SMS is sent.
		Notification[] shown = notifications(main);
		assertEquals(1, shown.length);
		assertEquals("呼叫成功", shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(lastSms());

		// A second press brings the question and state texts back, so OK toggles between the two
		// states.
		call.findViewById(R.id.update_btn_ok).performClick();
		assertEquals(call.getString(R.string.txt_sure), text(call, R.id.update_txt_sure));
		assertEquals(call.getString(R.string.txt_update_start), text(call, R.id.update_txt_state));
	}

	@Test
	public void offlineVehicleOrNoSmsPermissionSendsNothing() throws Exception {
		// connectType 0 in the vehicle's data line marks it offline, so the press stops with the
		// weak-signal toast.
		editData("2026-12-17 07:45:00\tconnectType=1", "2026-12-17 07:45:00\tconnectType=0");
		UpdateActivity call = (UpdateActivity) tab(loggedIn(), 3);
		call.findViewById(R.id.update_btn_ok).performClick();
		runUntil(() -> toasted("当前车辆环境无线信号差，不适宜远程控制！"));
		assertTrue(toasted("当前车辆环境无线信号差，不适宜远程控制！"));

		// The vehicle is set back online and SMS permission is refused; the dialog closes, nothing
		// is sent or recorded, and the question text stays.
		editData("2026-12-17 07:45:00\tconnectType=0", "2026-12-17 07:45:00\tconnectType=1");
		smsWay(false);
		call.findViewById(R.id.update_btn_ok).performClick();
		runUntil(() -> toasted("请打开应用程序发送短信权限，否则无法实现远程控制！"));
		assertTrue(toasted("请打开应用程序发送短信权限，否则无法实现远程控制！"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(lastSms());
		assertFalse(data().contains("command\t"));
		assertEquals(call.getString(R.string.txt_sure), text(call, R.id.update_txt_sure));
	}

	@Test
	public void vehicleWithoutSimIsNotCalled() throws Exception {
		// An empty simCode stops the call before any command reaches the server.
		editData("simCode=13800000001", "simCode=");
		UpdateActivity call = (UpdateActivity) tab(loggedIn(), 3);
		call.findViewById(R.id.update_btn_ok).performClick();
		runUntil(() -> toasted("该车辆未配置SIM卡，请联系系统管理员"));

		assertTrue(toasted("该车辆未配置SIM卡，请联系系统管理员"));
		assertFalse(data().contains("command\t"));
	}

	/** The older call screen hides its question and OK and nothing shows them: it cannot send. */
	@Test
	public void controlScreenStartsWithNothingToPress() throws Exception {
		// ControlActivity is built on its own, without the main screen.
		ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get();
		assertEquals(R.drawable.remote_control,
				shadowOf(((ImageView) control.findViewById(R.id.update_start)).getDrawable()).getCreatedFromResId());
		// All four question and OK views start GONE, and none of the four command buttons has a
		// listener, so no press can send an SMS.
		for (int id : new int[] { R.id.update_btn_ok, R.id.update_btn_cancel, R.id.update_txt_sure, R.id.update_txt_state }) {
			assertEquals(View.GONE, control.findViewById(id).getVisibility());
		}
		for (int id : new int[] { R.id.update_btn_window, R.id.update_btn_door, R.id.update_btn_light, R.id.update_btn_sky }) {
			assertFalse(control.findViewById(id).hasOnClickListeners());
		}
		assertNull(lastSms());
	}
}
