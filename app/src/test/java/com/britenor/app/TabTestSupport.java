package com.britenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.telephony.SmsManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.britenor.util.Declare;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Base of the remote-control tests: the main screen's tabs, the SMS way, what the app showed. */
public abstract class TabTestSupport extends AppTestSupport {

	MainActivity main;

	/** The main screen, logged in, once the home tab has the vehicle's SIM. */
	MainActivity loggedIn() throws Exception {
		main = loggedIn("13900000000");
		runUntil(() -> Declare.getInstance().getAutoLicense().equals("皖A 10001"));
		return main;
	}

	@Override
	MainActivity demo() throws Exception {
		return main = super.demo();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T tab(MainActivity main, int index) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		return (T) main.getLocalActivityManager().getActivity("tab" + (index + 1));
	}

	/** The SMS way: the phone has an SMS service (a host correction) and the app may send. */
	static void smsWay(boolean permitted) {
		smsHost(permitted);
		Declare.getInstance().setSmsControlMode(true);
	}

	/**
	 * Host corrections: an SMS service for SmsManager to ask, and SEND_SMS granted, as a phone does
	 * at install for an app targeting SDK 22.
	 */
	static void smsHost(boolean permitted) {
		ShadowServiceManager.addBinderService("isms", ISms.class, new IInterface() {
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
		if (permitted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		}
	}

	static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	String data() throws Exception {
		return new String(Files.readAllBytes(server.getDatabase().toPath()), "UTF-8");
	}

	/** Whether a toast with the text was shown (the login's repeating toast may come after it). */
	static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Notification[] notifications(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications().toArray(new Notification[0]);
	}

	@Before
	public void forgetSentSms() {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/** A phone ends the process; here the tabs' java.util.Timer threads would outlive the test. */
	@After
	public void stopTabTimers() throws Exception {
		for (int i = 1; main != null && i <= 6; i++) {
			Activity tab = main.getLocalActivityManager().getActivity("tab" + i);
			for (Field field : tab == null ? new Field[0] : tab.getClass().getDeclaredFields()) {
				if (field.getType() == Timer.class) {
					field.setAccessible(true);
					((Timer) field.get(tab)).cancel();
				}
			}
		}
	}
}
