/*
 * Tests the charge tab (index 1) and the climate tab (index 2). A press is refused while a command
 * is busy, the vehicle is offline or it has no SIM number; otherwise the tab offers a choice list
 * and sends the command through the server or, in SMS mode, by SMS after a server notice. The main
 * screen's polling then posts the vehicle's answer as a notification. press, send and expectAnswer
 * chain these steps. stopPolling and running reach the tabs' private Timer fields by reflection,
 * and quiet decides whether a tab's own polling timer survives a press.
 */
package com.britenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.britenor.util.Declare;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The charge tab and the climate tab: remote commands through the server or by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ChargeClimateTest extends TabTestSupport {

	/**
	 * The library's executor holds one request procedure, so two requests at once cross their
	 * answers; a tab's polling timer would race the commands' requests. Unless a test watches
	 * that timer, it is stopped at the press and the test asks in its place (expectAnswer).
	 */
	private boolean quiet = true;

	/**
	 * smsHost(true) from TabTestSupport runs before every test here.
	 */
	@Before
	public void smsService() {
		smsHost(true);
	}

	@Override
	MainActivity loggedIn() throws Exception {
		MainActivity main = super.loggedIn();
		// the title follows the realtime data, which the tabs read
		runUntil(() -> "皖A 10001".equals(text(main, R.id.main_txt_title)));
		return main;
	}

	/**
	 * Unlike runUntil's fixed 500 rounds, this wait is bounded by wall-clock seconds, which lets
	 * the tests cover the 12 s of status polling and the 16 s SMS timeout.
	 */
	private static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static AlertDialog choice() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a showing list dialog counts; a plain alert, a closed dialog or no dialog at all
		// gives null.
		return dialog != null && dialog.isShowing() && dialog.getListView() != null ? dialog : null;
	}

	/** Presses a command button; once the vehicle is found online, picks the item (-1: no choice). */
	private void press(Activity tab, int button, int item) throws Exception {
		// Resetting toasts and dialogs first means showedToast and choice() only see what this
		// press produces.
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		tab.findViewById(button).performClick();
		if (quiet) {
			// The timer is cancelled right after the click, before the looper runs again, so none
			// of its queries can race the command's requests.
			stopPolling(tab);
		}
		// item -1 leaves any dialog to the caller, as in paths where no list appears.
		if (item >= 0) {
			runUntil(() -> choice() != null);
			shadowOf(choice()).clickOnItem(item);
		}
	}

	/**
	 * The charge tab keeps its polling timer in statusTimer and the climate tab in controlTimer.
	 */
	private static void stopPolling(Activity tab) {
		((Timer) ReflectionHelpers.getField(tab, tab instanceof ChargeActivity ? "statusTimer" : "controlTimer")).cancel();
	}

	/** Whether a tab's timer still runs: a cancelled java.util.Timer takes no more tasks. */
	private static boolean running(Activity tab, String timer) {
		// schedule throws IllegalStateException on a cancelled Timer. On a live timer it adds a
		// no-op task 60 s out, too late to run within any test here.
		try {
			((Timer) ReflectionHelpers.getField(tab, timer)).schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			return true;
		} catch (IllegalStateException cancelled) {
			return false;
		}
	}

	/** Presses a command button and waits until the command is sent, by control URL or by SMS. */
	private void send(Activity tab, int button, int item) throws Exception {
		press(tab, button, item);
		// In SMS mode the server notice comes first, then an SMS starting with "A:" to
		// 13800000001, whose sent report is fired with RESULT_OK.
		if (Declare.getInstance().isSmsControlMode()) {
			runUntil(() -> ShadowToast.showedToast("服务器已通知！"));
			assertTrue(ShadowToast.showedToast("服务器已通知！"));
			assertEquals("13800000001", lastSms().getDestinationAddress());
			assertTrue(lastSms().getText().startsWith("A:"));
			lastSms().getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		}
		// The wait ends on either the server-path success toast or any "[...]" SMS-sent toast;
		// String.valueOf turns a missing toast into "null", so endsWith cannot throw.
		runUntil(() -> ShadowToast.showedToast("控制命令发送成功！") || String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("]命令已成功发送！"));
	}

	/** What the main screen's remote-control-response polling last notified. */
	private static String notice() {
		// Id 0 is where the response polling posts its answer; the 1001 notification is a
		// different one.
		return notice(0);
	}

	private static String notice(int id) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(id);
		// The result is null when no notification with that id is showing.
		return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** Asks now, as the tab's polling timer does, and waits for the server's answer. */
	private static void expectAnswer(MainActivity main, String tab, String answer) throws Exception {
		// Message 7 carrying the tab name and action "1" is what the tab's polling posts to the
		// main handler, so sending it once asks right away.
		Message message = main.handler.obtainMessage(7);
		Bundle data = new Bundle();
		data.putString("activity", tab);
		data.putString("action", "1");
		message.setData(data);
		main.handler.sendMessage(message);
		runUntil(() -> answer.equals(notice()));
		assertEquals(answer, notice());
	}

	private static final String LOW_SOC = "车辆SOC低于15%，建议您不要打开空调！";

	@Test
	public void chargeStartsStopsAndDelaysThroughTheServer() throws Exception {
		MainActivity main = loggedIn();
		ChargeActivity charge = tab(main, 1);
		assertEquals("开始充电吗？", text(charge, R.id.charge_txt_state));

		// Here the charge tab's own status timer keeps running, to check the polling itself.
		quiet = false;
		send(charge, R.id.charge_btn_ok, 1);
		assertEquals("指令已成功发送！", text(charge, R.id.charge_txt_sure));
		assertEquals(charge.getString(R.string.txt_hint_8), text(charge, R.id.charge_txt_1));
		// the tab's status polling asks the server (after 1 s, then every 10 s)
		waitFor(() -> "chg,ok".equals(notice()), 12);
		assertEquals("chg,ok", notice());
		// Once the answer has arrived, the timer is stopped so later commands are not raced.
		stopPolling(charge);

		// A tap after a success flips the state text to the stop question before the next send.
		charge.findViewById(R.id.charge_btn_ok).performClick();
		assertEquals("结束充电吗？", text(charge, R.id.charge_txt_state));
		// The stop command shows no choice list, so no item is picked.
		send(charge, R.id.charge_btn_ok, -1);
		expectAnswer(main, "charge", "stpchg,ok");

		charge.findViewById(R.id.charge_btn_ok).performClick();
		assertEquals("开始充电吗？", text(charge, R.id.charge_txt_state));
		// Item 2 of the list (cancel, now, 30 minutes, ...) is the 30-minute delay, carried as 30
		// × 60 = 1800 s in the answer.
		send(charge, R.id.charge_btn_ok, 2);
		expectAnswer(main, "charge", "dchg,1800,ok");
	}

	@Test
	public void chargeBySmsReportsEachSmsToTheServer() throws Exception {
		MainActivity main = loggedIn();
		// SMS mode is switched on after login and before the tab is built.
		Declare.getInstance().setSmsControlMode(true);
		ChargeActivity charge = tab(main, 1);

		send(charge, R.id.charge_btn_ok, 1);
		assertEquals("[远程充电]命令已成功发送！", ShadowToast.getTextOfLatestToast());
		assertEquals("指令已成功发送！", text(charge, R.id.charge_txt_sure));
		expectAnswer(main, "charge", "chg,ok");

		charge.findViewById(R.id.charge_btn_ok).performClick();
		send(charge, R.id.charge_btn_ok, -1);
		expectAnswer(main, "charge", "stpchg,ok");

		charge.findViewById(R.id.charge_btn_ok).performClick();
		// Item 8 is the 16-hour delay: 16 × 3600 = 57600 s.
		send(charge, R.id.charge_btn_ok, 8);
		expectAnswer(main, "charge", "dchg,57600,ok");
	}

	@Test
	public void demoChargeSimulatesTheCommand() throws Exception {
		// In demo mode the tab flips its texts locally, with no send and no choice list.
		ChargeActivity charge = tab(demo(), 1);
		charge.findViewById(R.id.charge_btn_ok).performClick();
		assertEquals("指令已成功发送！", text(charge, R.id.charge_txt_sure));
		assertEquals(charge.getString(R.string.txt_hint_3), text(charge, R.id.charge_txt_1));
		assertEquals(View.VISIBLE, charge.findViewById(R.id.charge_txt_1).getVisibility());

		charge.findViewById(R.id.charge_btn_ok).performClick();
		assertEquals("您确定要", text(charge, R.id.charge_txt_sure));
		assertEquals("开始充电吗？", text(charge, R.id.charge_txt_state));
		assertEquals(View.GONE, charge.findViewById(R.id.charge_txt_1).getVisibility());
	}

	@Test
	public void climateTurnsOnAndOffThroughTheServer() throws Exception {
		// With the air controller off, the climate button offers to turn it on.
		editData("airControllerStatus=1", "airControllerStatus=0");
		MainActivity main = loggedIn();
		ClimateActivity climate = tab(main, 2);
		assertEquals("打开空调", text(climate, R.id.climate_btn_turn));

		quiet = false;
		send(climate, R.id.climate_btn_turn, 1);
		// At the default SOC of 80, no low-SOC warning is shown.
		assertFalse(ShadowToast.showedToast(LOW_SOC));
		assertEquals(View.VISIBLE, climate.findViewById(R.id.climate_view_result).getVisibility());
		assertEquals("关闭空调", text(climate, R.id.climate_btn_turn));
		waitFor(() -> "ac,18,ok".equals(notice()), 12);
		assertEquals("ac,18,ok", notice());
		stopPolling(climate);

		// The result view's OK returns to the control view for the next command.
		climate.findViewById(R.id.result_btn_ok).performClick();
		assertEquals(View.VISIBLE, climate.findViewById(R.id.climate_view_control).getVisibility());
		send(climate, R.id.climate_btn_turn, -1);
		assertEquals("打开空调", text(climate, R.id.climate_btn_turn));
		expectAnswer(main, "climate", "stpac,ok");
	}

	@Test
	public void climateBySmsReportsEachSmsToTheServer() throws Exception {
		editData("airControllerStatus=1", "airControllerStatus=0");
		MainActivity main = loggedIn();
		Declare.getInstance().setSmsControlMode(true);
		ClimateActivity climate = tab(main, 2);

		send(climate, R.id.climate_btn_turn, 1);
		assertEquals("[远程空调]命令已成功发送！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, climate.findViewById(R.id.climate_view_result).getVisibility());
		expectAnswer(main, "climate", "ac,18,ok");

		climate.findViewById(R.id.result_btn_ok).performClick();
		send(climate, R.id.climate_btn_turn, -1);
		expectAnswer(main, "climate", "stpac,ok");
	}

	@Test
	public void offlineVehicleIsNotControlled() throws Exception {
		MainActivity main = loggedIn();
		// The edit comes after login, yet the press still finds the vehicle offline, so the online
		// check reads the server's data at press time.
		editData("connectType=1", "connectType=0");
		ChargeActivity charge = tab(main, 1);
		press(charge, R.id.charge_btn_ok, -1);
		runUntil(() -> ShadowToast.showedToast("当前车辆环境无线信号差，不适宜远程控制！"));
		assertTrue(ShadowToast.showedToast("当前车辆环境无线信号差，不适宜远程控制！"));
		assertEquals(null, choice());
		// No choice list appears and the timeout timer is never started.
		assertFalse(running(charge, "timeoutTimer"));

		ClimateActivity climate = tab(main, 2);
		press(climate, R.id.climate_btn_turn, -1);
		runUntil(() -> ShadowToast.showedToast("当前车辆环境无线信号差，不适宜远程控制！"));
		assertTrue(ShadowToast.showedToast("当前车辆环境无线信号差，不适宜远程控制！"));
		// The climate button still offers to turn off, because its status was not edited here.
		assertEquals("关闭空调", text(climate, R.id.climate_btn_turn));
		assertFalse(running(climate, "timeoutTimer"));
	}

	@Test
	public void vehicleWithoutSimIsNotControlled() throws Exception {
		editData("simCode=13800000001", "simCode=");
		MainActivity main = loggedIn();
		ChargeActivity charge = tab(main, 1);
		press(charge, R.id.charge_btn_ok, 1);
		runUntil(() -> ShadowToast.showedToast("该车辆未配置SIM卡，请联系系统管理员"));
		assertTrue(ShadowToast.showedToast("该车辆未配置SIM卡，请联系系统管理员"));
		assertFalse(running(charge, "timeoutTimer"));
		// The refused press leaves the charge question as it was.
		assertEquals("开始充电吗？", text(charge, R.id.charge_txt_state));

		ClimateActivity climate = tab(main, 2);
		press(climate, R.id.climate_btn_turn, -1);
		runUntil(() -> ShadowToast.showedToast("该车辆未配置SIM卡，请联系系统管理员"));
		assertTrue(ShadowToast.showedToast("该车辆未配置SIM卡，请联系系统管理员"));
		assertEquals("关闭空调", text(climate, R.id.climate_btn_turn));
		assertFalse(running(climate, "timeoutTimer"));
	}

	@Test
	public void commandBeingSentMakesTheTabsWait() throws Exception {
		MainActivity main = loggedIn();
		// Setting the busy flag directly makes both tabs refuse with a toast before any dialog or
		// timer.
		Declare.getInstance().setCommandBusy(true);
		ChargeActivity charge = tab(main, 1);
		press(charge, R.id.charge_btn_ok, -1);
		assertEquals("远程控制命令发送中，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(running(charge, "timeoutTimer"));

		ClimateActivity climate = tab(main, 2);
		press(climate, R.id.climate_btn_turn, -1);
		assertEquals("远程控制命令发送中，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(running(climate, "timeoutTimer"));
	}

	@Test
	public void choicesOfferCancelAndDelaysAndWarnOfLowSoc() throws Exception {
		// SOC 30 is what makes the climate press below show the low-SOC warning.
		editData("currentSOC=80", "currentSOC=30");
		editData("airControllerStatus=1", "airControllerStatus=0");
		MainActivity main = loggedIn();
		ChargeActivity charge = tab(main, 1);
		press(charge, R.id.charge_btn_ok, -1);
		runUntil(() -> choice() != null);
		CharSequence[] items = shadowOf(choice()).getItems();
		assertEquals("取消操作 立即充电 30分钟 1小时 2小时 4小时 8小时 12小时 16小时", String.join(" ", items));
		// Item 0 cancels: a toast, the question unchanged, and no timeout timer.
		shadowOf(choice()).clickOnItem(0);
		assertEquals("操作被取消", ShadowToast.getTextOfLatestToast());
		assertEquals("开始充电吗？", text(charge, R.id.charge_txt_state));
		assertFalse(running(charge, "timeoutTimer"));
		// closed with back
		press(charge, R.id.charge_btn_ok, -1);
		runUntil(() -> choice() != null);
		// cancel() closes the list the way the back key does; the idle lets its cancel handling
		// run.
		choice().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(running(charge, "timeoutTimer"));

		ClimateActivity climate = tab(main, 2);
		// The climate press warns about low SOC first, and item 0 then cancels it.
		press(climate, R.id.climate_btn_turn, 0);
		assertTrue(ShadowToast.showedToast(LOW_SOC));
		assertEquals("操作被取消", ShadowToast.getTextOfLatestToast());
		assertEquals("打开空调", text(climate, R.id.climate_btn_turn));
		assertFalse(running(climate, "timeoutTimer"));
		press(climate, R.id.climate_btn_turn, -1);
		runUntil(() -> choice() != null);
		choice().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(running(climate, "timeoutTimer"));
	}

	@Test
	public void pollingEndsAtItsLastQuery() throws Exception {
		editData("airControllerStatus=1", "airControllerStatus=0");
		MainActivity main = loggedIn();
		ChargeActivity charge = tab(main, 1);
		ClimateActivity climate = tab(main, 2);
		for (Activity tab : new Activity[] { charge, climate }) {
			press(tab, tab == charge ? R.id.charge_btn_ok : R.id.climate_btn_turn, -1);
			runUntil(() -> choice() != null);
			// the polling timer's 36 queries, 10 s apart, here at once; the last one is handled
			for (int i = 0; i < 36; i++) {
				// Removing the queued message 7 before each call means that after 36 rounds, only
				// the query from the 36th call is waiting.
				main.handler.removeMessages(7);
				// The queries are private methods, called by reflection: reportState on the charge
				// tab and sendStatusQuery on the climate tab.
				ReflectionHelpers.callInstanceMethod(tab, tab == charge ? "reportState" : "sendStatusQuery");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Handling the last query posts notification 1001, which is cleared before the next
			// tab.
			assertEquals("当前车辆网络环境差，请检查网络连接是否正常！", notice(1001));
			((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
		// ended: the next press starts polling again
		assertFalse(Declare.getInstance().isChargePolling());
		// Both flags are back to false after the last query.
		assertFalse(Declare.getInstance().isCharging());
	}

	@Test
	public void closingTheMainScreenStopsTheTabsTimers() throws Exception {
		editData("airControllerStatus=1", "airControllerStatus=0");
		MainActivity main = loggedIn();
		quiet = false;
		ChargeActivity charge = tab(main, 1);
		press(charge, R.id.charge_btn_ok, -1);
		runUntil(() -> choice() != null);
		ClimateActivity climate = tab(main, 2);
		press(climate, R.id.climate_btn_turn, -1);
		runUntil(() -> choice() != null);
		// Destroying the main screen must cancel all four timers of both tabs, including the
		// polling timers left running because quiet is false.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
		assertFalse(running(charge, "timeoutTimer"));
		assertFalse(running(charge, "statusTimer"));
		assertFalse(running(climate, "timeoutTimer"));
		assertFalse(running(climate, "controlTimer"));
	}

	@Test
	public void unsentSmsTimesOutAfterAbout16Seconds() throws Exception {
		MainActivity main = loggedIn();
		Declare.getInstance().setSmsControlMode(true);
		ChargeActivity charge = tab(main, 1);
		ClimateActivity climate = tab(main, 2);
		// Time is measured from before the first press, so the window below includes the sending
		// time.
		long start = System.currentTimeMillis();
		// the SMS are sent, but their sent reports never come
		press(charge, R.id.charge_btn_ok, 1);
		runUntil(() -> ShadowToast.showedToast("服务器已通知！"));
		press(climate, R.id.climate_btn_turn, -1);
		runUntil(() -> ShadowToast.showedToast("服务器已通知！"));

		waitFor(() -> ShadowToast.showedToast("远程充电指令发送超时，与服务器连接中断，请重试！"), 25);
		long elapsed = System.currentTimeMillis() - start;
		// The charge timeout must fire between 15 and 20 s after the start, bracketing its roughly
		// 16 s wait.
		assertTrue("timed out after " + elapsed + " ms", elapsed > 15000 && elapsed < 20000);
		// The climate command was pressed later, so its timeout is allowed up to 3 s more.
		waitFor(() -> ShadowToast.showedToast("远程空调指令发送超时，与服务器连接中断，请重试！"), 3);
		assertTrue(ShadowToast.showedToast("远程空调指令发送超时，与服务器连接中断，请重试！"));
		// After both timeouts, Declare no longer marks a command as requested.
		assertEquals(false, Declare.getInstance().isCommandRequested());
	}
}
