/*
 * Drives BJEAMonitorExecutor's SMS methods against Robolectric's SmsManager shadow and checks what
 * was sent: destination, text, parts and pending intents. One test fires the sent and delivery
 * intents by hand and watches both the toasts and a registered BJEASendSMSHandler subclass.
 * Another splits the masked report SMS and reverses its masking. Others check that long texts go
 * out as multipart messages and that bad arguments throw BJEAMonitorAppException before anything
 * is sent. setUp runs before each test to register the SMS binder and clear the last-sent record.
 */
package com.evdarel.mobile.bjea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;

import com.android.internal.telephony.ISms;
import com.evdarel.mobile.bjea.handlers.BJEASendSMSHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Control SMS, their mask, and the sent / delivered broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	private static final String TERMINAL = "13800000001";
	private static final String OTHER_TERMINAL = "13800000002";
	private BJEAMonitorExecutor executor;

	@Before
	public void setUp() {
		// The host has no SMS service for SmsManager.getDefault() to ask its subscription of.
		ShadowServiceManager.addBinderService("isms", ISms.class, new IInterface() {
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
		// Clearing makes lastSent() start as null, which the last assertion of
		// smsArgumentsAreChecked relies on to show that nothing was sent.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// The cast fails unless the test application is a BJEAMonitorAppContext.
		executor = new BJEAMonitorExecutor(
				(BJEAMonitorAppContext) RuntimeEnvironment.getApplication(), "127.0.0.1", 1);
	}

	/**
	 * Only single-part sends on the default manager are recorded here; multipart sends are kept
	 * apart by the shadow, so this stays null for them.
	 */
	private ShadowSmsManager.TextSmsParams lastSent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void sentAndDeliveredReportsReachTheReceiver() throws Exception {
		List<String> reports = new ArrayList<>();
		// Both actions must match the ones the executor puts on its pending intents, or the
		// handler hears nothing and reports stays empty.
		IntentFilter filter = new IntentFilter("com.evdarel.mobile.bjea.smssend");
		filter.addAction("com.evdarel.mobile.bjea.smsdeliever");
		RuntimeEnvironment.getApplication().registerReceiver(new BJEASendSMSHandler() {
			@Override
			protected void onSMSSendSuccessfully(Context context, String phoneNum, String smsContent) {
				reports.add("sent " + phoneNum + " " + smsContent);
			}

			@Override
			protected void onSMSDelieverdSuccessfully(Context context, String phoneNum, String smsContent) {
				reports.add("delivered " + phoneNum + " " + smsContent);
			}
		}, filter);

		executor.makeAutoChargingSMS(TERMINAL, "bwr1050,chg", false);
		ShadowSmsManager.TextSmsParams sms = lastSent();
		assertEquals(TERMINAL, sms.getDestinationAddress());
		assertEquals("bwr1050,chg", sms.getText());

		// Sending the sent intent with RESULT_OK acts as the radio's success report; idling the
		// main looper delivers the broadcast, and the toast text names the branch the handler
		// took.
		sms.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("onSMSSendSuccessfully", ShadowToast.getTextOfLatestToast());

		sms.getDeliveryIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("onSMSDelieverdSuccessfully", ShadowToast.getTextOfLatestToast());

		// RESULT_CANCELED on the delivery intent takes the failure branch, whose toast is
		// onSMSSendFailed; neither override runs, so reports gains nothing, as the final list
		// shows.
		sms.getDeliveryIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("onSMSSendFailed", ShadowToast.getTextOfLatestToast());

		// A second SMS to another terminal: its reports carry its own number and content.
		executor.makeTerminalReportSMS(OTHER_TERMINAL, true, 60, 3);
		ShadowSmsManager.TextSmsParams second = lastSent();
		// Both intents are fired before a single idle, so the two broadcasts queue up and are
		// delivered in order.
		second.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		second.getDeliveryIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		// The same report call sends masked text in reportSmsIsMaskedAndDecodesBack, yet here the
		// reports hold the plain bwr1050,query,60,3, so the intents carry the content before
		// masking.
		assertEquals(List.of("sent " + TERMINAL + " bwr1050,chg", "delivered " + TERMINAL + " bwr1050,chg",
				"sent " + OTHER_TERMINAL + " bwr1050,query,60,3",
				"delivered " + OTHER_TERMINAL + " bwr1050,query,60,3"), reports);
	}

	@Test
	public void reportSmsIsMaskedAndDecodesBack() {
		executor.makeTerminalReportSMS(TERMINAL, true, 60, 3);
		// The masked text splits on colons into four fields: the marker A, the offset, a field
		// whose length halves to 14, and the masked hex.
		String[] parts = lastSent().getText().split(":");
		assertEquals(4, parts.length);
		assertEquals("A", parts[0]);
		int offset = Integer.parseInt(parts[1]);
		assertEquals(14, parts[2].length() / 2);
		// bwr1050,query,60,3 has 18 characters, so a successful unmask means parts[3] held 36 hex
		// digits.
		assertEquals("bwr1050,query,60,3", unmask(parts[3], offset));
	}

	/** Each character is two hex digits: digits and commas less the offset, others less 16. */
	private static String unmask(String hex, int offset) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hex.length(); i += 2) {
			int v = Integer.parseInt(hex.substring(i, i + 2), 16);
			// Example with offset 3: the digit '1' (49) is masked as 46, hex 2e, and 46 + 3 gives
			// '1' back; 'b' (98) is masked as 82, hex 52, and 82 + 3 is 'U', neither a digit nor a
			// comma, so 82 + 16 = 98 is taken instead.
			char asDigit = (char) (v + offset);
			sb.append(Character.isDigit(asDigit) || asDigit == ',' ? asDigit : (char) (v + 16));
		}
		return sb.toString();
	}

	@Test
	public void toSendMessageSendsEveryPart() {
		StringBuilder longText = new StringBuilder();
		// 40 copies of the 8-character chunk make 320 characters, twice the 160 that one GSM 7-bit
		// message holds, so the text has to be split.
		for (int i = 0; i < 40; i++) {
			longText.append("bwr1050,");
		}
		executor.toSendMessage(RuntimeEnvironment.getApplication(), TERMINAL, longText.toString(), false);
		// toSendMessage is checked on the manager for subscription 0, not on the default one. The
		// joined parts must equal the input, and there must be one sent intent per part.
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(0))
				.getLastSentMultipartTextMessageParams();
		assertEquals(TERMINAL, sms.getDestinationAddress());
		assertTrue(sms.getParts().size() > 1);
		assertEquals(longText.toString(), String.join("", sms.getParts()));
		assertEquals(sms.getParts().size(), sms.getSentIntents().size());
	}

	@Test
	public void longControlSmsIsSentInParts() {
		// 30 copies of 12 characters make 360 characters; the control SMS goes out in parts on the
		// default manager, with one delivery intent per part.
		String longText = String.join("", java.util.Collections.nCopies(30, "bwr1050,chg,"));
		executor.makeAutoChargingSMS(TERMINAL, longText, false);
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(longText, String.join("", sms.getParts()));
		assertEquals(sms.getParts().size(), sms.getDeliveryIntents().size());
	}

	@Test
	public void smsArgumentsAreChecked() {
		// Each call breaks one argument rule: an empty number, temperatures 31 and -1, a delay of
		// -1, 0 for either report number, a seven-digit phone number, an empty device id and an
		// empty command.
		Runnable[] calls = {
				() -> executor.makeAutoChargingSMS("", "bwr1050,chg", false),
				() -> executor.makeAutoAirConditionTemperatureSMS(TERMINAL, "ac", false, 31),
				() -> executor.makeAutoAirConditionTemperatureSMS(TERMINAL, "ac", false, -1),
				() -> executor.makeAutoDelayChargeSMS(TERMINAL, "dchg", false, -1),
				() -> executor.makeTerminalReportSMS(TERMINAL, true, 0, 3),
				() -> executor.makeTerminalReportSMS(TERMINAL, true, 60, 0),
				() -> executor.sendChargeSMSControl("1380000", "30400001", "chg", null),
				() -> executor.sendChargeSMSControl(TERMINAL, "", "chg", null),
				() -> executor.sendACSMSControl(TERMINAL, "30400001", "", null) };
		for (Runnable call : calls) {
			// fail throws AssertionError, which the catch does not take, so a call that returns
			// normally fails the test; only BJEAMonitorAppException counts as the expected
			// refusal.
			try {
				call.run();
				fail("argument accepted");
			} catch (BJEAMonitorAppException expected) {
			}
		}
		// A null record shows that no refused call reached the SmsManager before throwing.
		assertEquals(null, lastSent());
	}
}
