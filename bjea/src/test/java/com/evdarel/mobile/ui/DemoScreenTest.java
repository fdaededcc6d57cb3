package com.evdarel.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdarel.mobile.R;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** L6: the library's own launcher screen; L7: its colour rows. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreenTest {

	@After
	public void tearDown() {
		System.clearProperty(HttpTargetAddress.ADDRESS_SETTING);
	}

	@Test
	public void buttonSendsRequestAndToastsItsParameters() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty(HttpTargetAddress.ADDRESS_SETTING, "127.0.0.1:" + closedPort);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evdarel.mobile");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

		activity.findViewById(R.id.button1).performClick();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(ShadowToast.showedToast(
				"vehicleSMSContextInfo.devicePID=30400001&vehicleSMSContextInfo.phoneNumber=13900000000&"));
		assertTrue(ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().startsWith("Exception Occurs:exceptionType[2]"));
	}

	@Test
	public void colorAdapterShowsAirControllerThenThermometer() {
		ColorAdapter adapter = new ColorAdapter(RuntimeEnvironment.getApplication(), new int[] { 1, 2, 3 });
		ListView parent = new ListView(RuntimeEnvironment.getApplication());

		assertEquals(2, adapter.getCount());
		assertEquals("Air controller", ((TextView) adapter.getView(0, null, parent)).getText().toString());
		assertEquals("Thermometer", ((TextView) adapter.getView(1, null, parent)).getText().toString());
		TextView reused = new TextView(RuntimeEnvironment.getApplication());
		assertTrue(adapter.getView(0, reused, parent) == reused);
	}
}
