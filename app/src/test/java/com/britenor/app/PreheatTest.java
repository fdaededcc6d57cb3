/*
 * Robolectric tests that drive the preheat tab through its buttons, date and time pickers and
 * booking question, then check the tab's texts and visibility, its toasts, the SMS shadow and the
 * stub server's database file. Each test must call preheat() first, because it sets main and order
 * and every helper reads order. Server effects are read back from the database: report lines for
 * autoId 6001 through latestReport(), and held command lines plus shown notifications through
 * recordedSms(). The SMS-way tests call smsHost before preheat and switch SMS control mode on only
 * after the tab is open.
 */
package com.britenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.britenor.util.Declare;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The preheat tab: booking at a picked time, low / high, cancel, both ways; demo; no-booking states. */
@RunWith(RobolectricTestRunner.class)
public class PreheatTest extends TabTestSupport {

	/**
	 * One minute in milliseconds, used to offset picked times from opened().
	 */
	private static final long MINUTE = 60000L;
	/**
	 * opened() parses the half-hour line with this pattern and the tests format expected lines
	 * with it, so it has to match the tab's display down to the minute.
	 */
	private static final SimpleDateFormat SHOWN = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * The preheat tab's activity, set by preheat(); it stays null before that call, so any helper
	 * used earlier fails.
	 */
	private OrderActivity order;

	/** Opens the preheat tab from the main screen's tab bar, logged in as zhangsan or in demo mode. */
	private void preheat(boolean loggedIn) throws Exception {
		main = loggedIn ? loggedIn("13900000000") : demo();
		if (loggedIn) {
			// Waits until the Declare singleton holds a non-zero latitude, so logged-in data has
			// reached it before the tab opens; demo mode skips this wait.
			runUntil(() -> Declare.getInstance().getLatitude() != 0);
		}
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(5).performClick();
		// Tab ids are one-based, so the child at index 5 is registered as "tab6".
		order = (OrderActivity) main.getLocalActivityManager().getActivity("tab6");
	}

	private void click(int id) {
		order.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) order.findViewById(id)).getText().toString();
	}

	/**
	 * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
	 */
	private boolean shown(int id) {
		return order.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void awaitToast(String text) throws Exception {
		runUntil(() -> ShadowToast.showedToast(text));
		// If the wait ends without the toast, this assert fails with the expected text as its
		// message.
		assertTrue(text, ShadowToast.showedToast(text));
	}

	/** Waits for the booking question and picks one of its items ("取消", "立即预约…"). */
	private static void choose(int item) throws Exception {
		runUntil(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is a subclass of AlertDialog, so the sending progress dialog would
			// otherwise pass for the question.
			return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title check makes sure the item goes to the booking question and not to some other
		// alert.
		assertEquals("您确定要开始冬季预热预约吗？", shadowOf(dialog).getTitle().toString());
		// The tests use item 0 to cancel (it toasts the cancelled message) and item 1 to book.
		shadowOf(dialog).clickOnItem(item);
	}

	/** The minute the tab opened at, as its half-hour line shows it. */
	private long opened() throws Exception {
		// Throws ParseException if the half-hour line does not hold a date in the SHOWN pattern.
		return SHOWN.parse(text(R.id.order_txt_delay)).getTime();
	}

	/** Picks a date and a time with the pickers the two fields open. */
	private void pick(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Each picker opens on a dispatched touch-down, and the latest dialog is then taken to be
		// the one that just opened.
		touch(R.id.order_txt_delay_date);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate expects.
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date-set callback on the main looper before the time field is touched, so the
		// time picker opens with the date already applied.
		shadowOf(Looper.getMainLooper()).idle();
		touch(R.id.order_txt_delay_time);
		TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
		clock.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int id) {
		// The arguments are downTime 0, eventTime 0, ACTION_DOWN, x 0, y 0 and metaState 0; only
		// the action matters here.
		order.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private String latestReport(String key) throws Exception {
		String latest = null;
		// Every matching line overwrites latest, so the last report in file order wins; at least
		// one such line must exist, because matcher(null) throws.
		for (String line : Files.readAllLines(server.getDatabase().toPath())) {
			if (line.startsWith("report\t") && line.contains("\tautoId=6001\t")) {
				latest = line;
			}
		}
		// The value runs up to the next tab; for example "\thotMrgModeState=2\t" with key
		// hotMrgModeState gives "2", and a missing key gives null.
		Matcher m = Pattern.compile("\t" + key + "=([^\t]*)").matcher(latest);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * The control SMS the server recorded from this phone (13900000000) for terminal 30400001: held
	 * still, or already answered to the main screen's poll (which asks with this phone and
	 * terminal) and shown as its notification.
	 */
	private List<String> recordedSms() throws Exception {
		List<String> commands = new ArrayList<>();
		// Because . stops at a line break, each match takes the rest of one command line, and
		// matches are added in file order.
		Matcher held = Pattern.compile("command\tphone=13900000000\tterminalPID=30400001\tcommand=(.*)")
				.matcher(new String(Files.readAllBytes(server.getDatabase().toPath()), "UTF-8"));
		while (held.find()) {
			commands.add(held.group(1));
		}
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			// Strips the trailing ",ok" the notification adds, so "cancelheatmgr,ok" compares as
			// "cancelheatmgr"; held commands come before notified ones in the list.
			commands.add(shadowOf(n).getContentText().toString().replaceAll(",ok$", ""));
		}
		return commands;
	}

	@Test
	public void bookAndCancelPreheatingThroughTheServer() throws Exception {
		preheat(true);
		assertEquals("开始冬季预热预约吗？", text(R.id.order_txt_state));
		assertFalse(shown(R.id.order_btn_ok));
		// Before any booking, only the low and high buttons offer a booking and the single OK
		// button is hidden.
		assertTrue(shown(R.id.order_btn_ok_low) && shown(R.id.order_btn_ok_high));

		click(R.id.order_btn_ok_low);
		choose(1);
		runUntil(() -> shown(R.id.order_txt_1));
		assertTrue(ShadowToast.showedToast("控制命令发送成功！"));
		assertEquals("车辆已收到预约指令，执行结果将以通知提示您。", text(R.id.order_txt_1));
		// booked at once: the vehicle reports battery preheating
		assertEquals("2", latestReport("hotMrgModeState"));

		// Once booked, OK first only switches the tab to the cancel question; the second click at
		// 164 sends the cancel.
		click(R.id.order_btn_ok);
		assertEquals("取消冬季预热预约吗？", text(R.id.order_txt_state));
		assertFalse(shown(R.id.order_btn_ok_low));
		click(R.id.order_btn_ok);
		runUntil(() -> shown(R.id.order_txt_1));
		assertEquals("0", latestReport("hotMrgModeState"));
		// After the cancel result, OK returns the tab to its unbooked state with both booking
		// buttons.
		click(R.id.order_btn_ok);
		assertEquals("开始冬季预热预约吗？", text(R.id.order_txt_state));
		assertTrue(shown(R.id.order_btn_ok_low) && shown(R.id.order_btn_ok_high));
	}

	@Test
	public void demoBookingIsSimulated() throws Exception {
		preheat(false);
		click(R.id.order_btn_ok_low);
		// In demo mode the result texts are set straight after the click, with no booking
		// question.
		assertEquals("指令已成功发送！", text(R.id.order_txt_sure));
		assertEquals("车辆已收到预约指令，执行结果将以通知提示您。", text(R.id.order_txt_1));
		click(R.id.order_btn_ok);
		click(R.id.order_btn_ok_high);
		assertEquals("预约成功，车辆将按预约时间开始预热。", text(R.id.order_txt_1));
		click(R.id.order_btn_ok);
		assertEquals("取消冬季预热预约吗？", text(R.id.order_txt_state));
		assertTrue(shown(R.id.order_btn_ok));
		assertFalse(shown(R.id.order_btn_ok_low));
		// The demo booking and cancel leave the server's latest report at 0.
		assertEquals("0", latestReport("hotMrgModeState"));
	}

	@Test
	public void smsWayBookingAndCancelAreSentAndReportedToTheServer() throws Exception {
		smsHost(true);
		preheat(true);
		Declare.getInstance().setSmsControlMode(true);
		// Books 90 minutes after the minute the tab opened.
		pick(opened() + 90 * MINUTE);

		click(R.id.order_btn_ok_high);
		choose(1);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Waits until the app has handed an SMS to SmsManager.
		runUntil(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("13800000001", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms.getLastSentTextMessageParams().getText().startsWith("A:"));
		runUntil(() -> !recordedSms().isEmpty());
		Matcher booked = Pattern.compile("bookheatmgr,(\\d+),h").matcher(recordedSms().get(0));
		assertTrue(recordedSms().toString(), booked.matches());
		// 90 min after the opening minute, counted from the opening moment, in whole seconds
		int delay = Integer.parseInt(booked.group(1));
		// 90 × 60 = 5400 s counted from the opening minute; the opening moment lies up to 60 s
		// past that minute, so the delay may be as low as 5340.
		assertTrue(String.valueOf(delay), delay >= 5340 && delay <= 5400);

		// Fires the sent intent with RESULT_OK, as the radio would report a sent SMS.
		sms.getLastSentTextMessageParams().getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		// the main screen shows this toast from a Timer thread, not at once
		awaitToast("[远程预约]命令已成功发送！");
		assertEquals("车辆已收到预约指令，执行结果将以通知提示您。", text(R.id.order_txt_1));

		click(R.id.order_btn_ok);
		// Clearing the last SMS between the two clicks makes sure the destination checked at 218
		// belongs to the cancel SMS.
		sms.clearLastSentTextMessageParams();
		click(R.id.order_btn_ok);
		runUntil(() -> recordedSms().contains("cancelheatmgr"));
		assertTrue(recordedSms().toString(), recordedSms().contains("cancelheatmgr"));
		assertEquals("13800000001", sms.getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void bookingWindowFollowsTheHalfHourSteps() throws Exception {
		preheat(true);
		long opened = opened();
		// 24 hours and 1 minute ahead is outside the window, so the booking is refused with the
		// range toast.
		pick(opened + 24 * 60 * MINUTE + MINUTE);
		click(R.id.order_btn_ok_low);
		assertEquals("预约预热时间必须大于当前时间，且不得超出24小时，请重新设置！", ShadowToast.getTextOfLatestToast());

		// the window is counted from the half-hour line, which +30 moves
		click(R.id.order_btn_plus);
		assertEquals(SHOWN.format(opened + 30 * MINUTE), text(R.id.order_txt_delay));
		click(R.id.order_btn_ok_low);
		// Item 0 cancels the question, so nothing is sent.
		choose(0);
		assertEquals("操作被取消", ShadowToast.getTextOfLatestToast());
		click(R.id.order_btn_reduce);
		click(R.id.order_btn_reduce);
		// Two 30-minute steps down from +30 stop at the opening minute rather than going 30
		// minutes before it, so the line is not moved below where it started.
		assertEquals(SHOWN.format(opened), text(R.id.order_txt_delay));

		// holding +30 repeats (the host's SystemClock.sleep does not wait, so the clicks queue up
		// while held and run on release), up to 24 hours ahead
		View plus = order.findViewById(R.id.order_btn_plus);
		plus.setPressed(true);
		plus.performLongClick();
		Thread.sleep(20);
		plus.setPressed(false);
		shadowOf(Looper.getMainLooper()).idle();
		// However many repeats ran, the line stops at 24 hours ahead, which is 48 steps of 30
		// minutes.
		assertEquals(SHOWN.format(opened + 24 * 60 * MINUTE), text(R.id.order_txt_delay));
	}

	@Test
	public void weakSignalNoSimAndOfflineStopTheCommand() throws Exception {
		// Switches the vehicle's last connect type from 1 to 2, and the next edit empties its SIM
		// number.
		editData("uploadTime=2026-12-17 07:45:00\tconnectType=1", "uploadTime=2026-12-17 07:45:00\tconnectType=2");
		editData("simCode=13800000001", "simCode=");
		preheat(true);

		// a high-level booking needs connect type 1 or 3; a low-level one takes 2 too
		click(R.id.order_btn_ok_high);
		awaitToast("当前车辆环境无线信号差，不适宜远程控制！");
		click(R.id.order_btn_ok_low);
		choose(1);
		// The low booking gets past the signal check, then fails on the empty SIM once it is
		// confirmed.
		assertEquals("该车辆未配置SIM卡，请联系系统管理员", ShadowToast.getTextOfLatestToast());
		assertEquals("开始冬季预热预约吗？", text(R.id.order_txt_state));
		// Neither refused booking changes the server's latest preheat state.
		assertEquals("0", latestReport("hotMrgModeState"));

		server.stop();
		// With the server stopped, the connection check fails before the booking question appears.
		click(R.id.order_btn_ok_low);
		awaitToast("请检查网络连接是否正常！");
	}

	@Test
	public void scanCountAndBookedStateFromTheLatestReport() throws Exception {
		// latest report: battery preheating (state 2), scan count 30 (bmsCopyright >> 24)
		editData("chargePluginStatus=1\thotMrgModeState=0", "chargePluginStatus=1\thotMrgModeState=2");
		editData("bmsCopyright=1\tautoErrorCode=0\tbmsErrorCode1=0\tbmsErrorCode2=0\tbErrorCode1=0\tbErrorCode2=0\tairControllerStatus=1",
				"bmsCopyright=" + (30 << 24) + "\tautoErrorCode=0\tbmsErrorCode1=0\tbmsErrorCode2=0\tbErrorCode1=0\tbErrorCode2=0\tairControllerStatus=1");
		preheat(true);
		// State 2 turns the OK button into the end-preheating question and hides the booking
		// controls.
		assertEquals("结束电池预热吗？", text(R.id.order_txt_state));
		assertTrue(shown(R.id.order_btn_ok));
		assertEquals("该车型暂不支持预约预热", text(R.id.order_txt_delay_date));
		assertFalse(shown(R.id.order_txt_state) || shown(R.id.order_txt_sure) || shown(R.id.order_txt_delay_time));
		assertFalse(shown(R.id.order_btn_ok_low) || shown(R.id.order_btn_ok_high));

		// the connection check for the cancel fails: the screen is not left blocked
		server.stop();
		click(R.id.order_btn_ok);
		awaitToast("请检查网络连接是否正常！");
		// The dialog shown for the cancel is closed again after the failed check.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The user reads the booking question for longer than the 16 s command timeout. */
	@Test
	public void aSlowAnswerToTheBookingQuestionStillSendsTheBooking() throws Exception {
		smsHost(true);
		preheat(true);
		Declare.getInstance().setSmsControlMode(true);
		click(R.id.order_btn_ok_low);
		// Waits past the progress dialog until the booking question is the latest alert.
		runUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// A real 17 s wait, longer than the 16 s command timeout, before the answer.
		Thread.sleep(17000);
		choose(1);
		runUntil(() -> lastSms() != null);
		assertEquals("13800000001", lastSms().getDestinationAddress());
	}

	@Test
	public void smsWayWithoutPermissionClosesTheSendingDialog() throws Exception {
		// The SMS service is present but SEND_SMS is not granted.
		smsHost(false);
		preheat(true);
		Declare.getInstance().setSmsControlMode(true);
		click(R.id.order_btn_ok_low);
		choose(1);
		awaitToast("请打开应用程序发送短信权限，否则无法实现远程控制！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
