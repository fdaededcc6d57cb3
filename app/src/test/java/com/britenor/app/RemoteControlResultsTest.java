package com.britenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Remote-control results: the polling message 7 that the charge, climate and preheat tabs send
 * the main screen (every 10 s, the first 1 s after OK) and its notifications; the SMS sent /
 * delivered reports reaching the tab that sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlResultsTest extends TabTestSupport {

	/** The charge tab's OK, then the item of its delay list: its status polling starts. */
	void startCharging(int item) throws Exception {
		tab(loggedIn(), 1).findViewById(R.id.charge_btn_ok).performClick();
		runUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void pollAfterAChargeCommandNotifiesTheTerminalsResponse() throws Exception {
		startCharging(1);
		// the command reaches the server after the first poll or before it: then the next one (11 s)
		runUntil(() -> notifications(main).length > 0);
		runUntil(() -> notifications(main).length > 0);

		Notification[] shown = notifications(main);
		assertEquals(1, shown.length);
		assertEquals("示例汽车", shown[0].extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("chg,ok", text(shown[0]));
		assertTrue(main.chargeDone);
		assertFalse(data().contains("command\t"));
	}

	@Test
	public void onlyTheCurrentTerminalsResponseIsShownAndPollsRunOutAsPoorNetwork() throws Exception {
		// responses to this phone's earlier SMS commands: one to another vehicle, one to this one
		editData("\napp\t", "\ncommand\tphone=13900000000\tterminalPID=30400002\tcommand=ac,22"
				+ "\ncommand\tphone=13900000000\tterminalPID=30400001\tcommand=stpac\napp\t");
		startCharging(0);
		runUntil(() -> notifications(main).length > 0);

		Notification[] shown = notifications(main);
		assertEquals(1, shown.length);
		assertEquals("stpac,ok", text(shown[0]));
		assertFalse(data().contains("command\t"));

		Message message = main.handler.obtainMessage(7);
		Bundle data = new Bundle();
		data.putString("activity", "charge");
		data.putString("action", "0");
		message.setData(data);
		main.handler.sendMessage(message);
		shadowOf(main.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("当前车辆网络环境差，请检查网络连接是否正常！", text(shadowOf(manager).getNotification(1001)));
	}

	@Test
	public void failedSmsReportLeavesTheCallTabAndDeliveryIsToasted() throws Exception {
		UpdateActivity call = (UpdateActivity) tab(loggedIn(), 3);
		smsWay(true);
		call.findViewById(R.id.update_btn_ok).performClick();
		runUntil(() -> lastSms() != null);

		lastSms().getSentIntent().send(call, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		runUntil(() -> toasted("[远程呼叫]命令发送失败，请检查权限设置，并确认手机网络环境正常！"));
		assertTrue(toasted("[远程呼叫]命令发送失败，请检查权限设置，并确认手机网络环境正常！"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(call.getString(R.string.txt_sure), text(call, R.id.update_txt_sure));

		lastSms().getDeliveryIntent().send(call, Activity.RESULT_OK, null);
		runUntil(() -> toasted("车辆已成功接收远程控制指令！"));
		assertTrue(toasted("车辆已成功接收远程控制指令！"));
	}
}
