/*
 * Launches MainActivity from the package's launch intent and checks what button1 shows as toasts,
 * once against a local MonitoringServer and once against a closed port; it also checks
 * ColorAdapter's rows. The server address is set through a system property that tearDown clears,
 * so it does not carry over to the next test. runLooperUntil polls the main looper, because the
 * button's outcome only appears as toasts posted to it.
 */
package com.evdarel.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.evdarel.mobile.R;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.ExecutorRequestsTest;
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;

import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MonitoringServer;

/** The library's own launcher screen; its colour rows. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreenTest {

	@After
	public void tearDown() {
		System.clearProperty(HttpTargetAddress.ADDRESS_SETTING);
	}

	private static MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evdarel.mobile");
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/**
	 * Polls at most 500 times at 20 ms, about ten seconds, and returns quietly if done never turns
	 * true, leaving the assertions that follow to fail.
	 */
	private static void runLooperUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void buttonAsksServerForResponsesAndToastsTheParameters() throws Exception {
		// Port 0 leaves the choice of port to the server, and getPort reads back the one it got.
		final MonitoringServer server = new MonitoringServer(0, ExecutorRequestsTest.DATA);
		try {
			System.setProperty(HttpTargetAddress.ADDRESS_SETTING, "127.0.0.1:" + server.getPort());
			final ExecutorRequestsTest.Recorder<HttpSimpleResult> report = new ExecutorRequestsTest.Recorder<HttpSimpleResult>();
			// This request leaves the record that the button later asks for, with device 30400001
			// and number 13900000000; the test waits for its result code of 4 before it clicks.
			new BJEAMonitorExecutor((BJEAMonitorAppContext) RuntimeEnvironment.getApplication())
					.sendChargeSMSControl("13900000000", "30400001", "bwr1050,chg", report);
			assertEquals(4, report.await().getResultDetailsCode());

			launch().findViewById(R.id.button1).performClick();
			// the server hands the recorded response out once: gone from its data when answered
			runLooperUntil(() -> !new String(Files.readAllBytes(server.getDatabase().toPath()), "UTF-8")
					.contains("command=chg"));
			// The record leaves the file before the answer reaches the main thread, so a short
			// sleep and one more idle let the toast appear.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();

			// Exactly one toast is expected: the parameters of the one response, with no error
			// toast.
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals("vehicleSMSContextInfo.devicePID=30400001&vehicleSMSContextInfo.phoneNumber=13900000000&",
					ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerIsToasted() throws Exception {
		int closedPort;
		// Closing the socket frees a port that nothing listens on, so the click's connection to it
		// fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty(HttpTargetAddress.ADDRESS_SETTING, "127.0.0.1:" + closedPort);

		launch().findViewById(R.id.button1).performClick();
		// Two toasts are awaited, and the latest must start with exception type 2.
		runLooperUntil(() -> ShadowToast.shownToastCount() >= 2);

		assertTrue(ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().startsWith("Exception Occurs:exceptionType[2]"));
	}

	@Test
	public void colorAdapterShowsAirControllerThenThermometer() {
		// Three colours give two rows, so the count does not follow the array's length.
		ColorAdapter adapter = new ColorAdapter(RuntimeEnvironment.getApplication(), new int[] { 1, 2, 3 });
		ListView parent = new ListView(RuntimeEnvironment.getApplication());

		assertEquals(2, adapter.getCount());
		assertEquals("Air controller", ((TextView) adapter.getView(0, null, parent)).getText().toString());
		assertEquals("Thermometer", ((TextView) adapter.getView(1, null, parent)).getText().toString());
		TextView reused = new TextView(RuntimeEnvironment.getApplication());
		// A TextView passed in as convertView comes back as the same object, so the list can reuse
		// rows.
		assertTrue(adapter.getView(0, reused, parent) == reused);

		// scrolled past the first row (rows far apart), the list shows the thermometer row next
		parent.setAdapter(adapter);
		// With rows 1000 px apart in a list 40 px high, only one row is in view at a time; after
		// two 39 px scrolls, child 0 must be the thermometer row.
		parent.setDividerHeight(1000);
		parent.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
		parent.layout(0, 0, 480, 40);
		parent.scrollListBy(39);
		parent.scrollListBy(39);
		assertEquals("Thermometer", ((TextView) parent.getChildAt(0)).getText().toString());
	}
}
