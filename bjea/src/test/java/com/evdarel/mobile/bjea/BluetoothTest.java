/*
 * Runs BJEABluetoothUtility and BJEABluetoothBroadcastReceiver under Robolectric's shadow
 * Bluetooth adapter. One test lists a bonded device and opens a socket to it, one gives a socket
 * an output stream that fails on write, one registers the shared receiver and sends broadcasts
 * through the application context, and one checks argument failures. The receiver writes each
 * callback into events as a string, so the tests check routing and order by comparing that list.
 */
package com.evdarel.mobile.bjea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evdarel.mobile.bjea.hardware.BJEABluetoothBroadcastReceiver;
import com.evdarel.mobile.bjea.hardware.BJEABluetoothUtility;
import com.evdarel.mobile.bjea.hardware.RemoteBluetoothDeviceInfo;

import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Paired devices, the receiver's routing, the socket write. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	/**
	 * JUnit builds a fresh test instance for each test method, so the list starts empty in every
	 * test; the final size check of badArgumentsAndEmptyFoundEventFail depends on that.
	 */
	private final List<String> events = new ArrayList<String>();

	private final BJEABluetoothBroadcastReceiver receiver = new BJEABluetoothBroadcastReceiver() {
		@Override
		protected void onRemoteBluetoothDeviceFound(Context ctx, RemoteBluetoothDeviceInfo info) {
			// A device with no name set prints as "found null ..." through string concatenation,
			// which the routing test expects.
			events.add("found " + info.mBTDeviceName + " " + info.mBTDeviceAddress);
		}

		@Override
		protected void onRemoteBluetoothDeviceScanFinished(Context ctx) {
			events.add("finished");
		}

		@Override
		protected void onRemoteBluetoothDeviceScanStarted(Context ctx) {
			events.add("started");
		}

		@Override
		protected void onBluetoothDeviceStateChanged(Context ctx, int currentState, int oldState) {
			events.add("state " + currentState + " " + oldState);
		}
	};

	@Test
	public void pairedDevicesAreListedAndWrittenTo() {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("T-BOX");
		// The named device becomes the only bonded device of the shadow default adapter, so the
		// paired list must hold exactly one entry.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));

		BJEABluetoothUtility utility = new BJEABluetoothUtility();
		List<RemoteBluetoothDeviceInfo> paired = utility.getPairedRemoteBluetoothDevicesInfo();
		// List equality compares the entry with RemoteBluetoothDeviceInfo.equals.
		assertEquals(Collections.singletonList(new RemoteBluetoothDeviceInfo("T-BOX", "00:11:22:33:44:55")), paired);
		// No assertion follows: the test passes as long as createSocket throws nothing.
		utility.createSocket("00:11:22:33:44:55");
	}

	@Test
	public void socketIsClosedWhenTheWriteFails() throws Exception {
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
				.createRfcommSocketToServiceRecord(new UUID(1l, 0));
		// A PipedOutputStream with no connected input throws IOException on any write, so a write
		// through this socket fails.
		shadowOf(socket).setOutputStream(new PipedOutputStream());
		new BJEABluetoothUtility().createSocket("00:11:22:33:44:55");
		assertFalse(socket.isConnected());
	}

	@Test
	public void registeredReceiverRoutesEachAction() {
		Context context = RuntimeEnvironment.getApplication();
		BJEABluetoothUtility utility = new BJEABluetoothUtility();
		utility.registerBluetoothReceiver(context, receiver);

		// Sending does not call the receiver at once; the idle call below runs the main looper and
		// delivers the four broadcasts in the order they were sent.
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
				ShadowBluetoothDevice.newInstance("00:11:22:33:44:66")));
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)
				.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON));
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast sent after unregistering must reach no callback, which is why the expected
		// list holds a single "started".
		utility.unRegisterBluetoothReceiver(context, receiver);
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("started", "found null 00:11:22:33:44:66",
				"state " + BluetoothAdapter.STATE_ON + " " + BluetoothAdapter.STATE_TURNING_ON, "finished"), events);
	}

	@Test
	public void badArgumentsAndEmptyFoundEventFail() {
		BJEABluetoothUtility utility = new BJEABluetoothUtility();
		try {
			utility.registerBluetoothReceiver(null, receiver);
			fail("null context accepted");
		} catch (BJEAMonitorAppException expected) {
		}
		try {
			utility.registerBluetoothReceiver(RuntimeEnvironment.getApplication(), null);
			fail("null receiver accepted");
		} catch (BJEAMonitorAppException expected) {
		}
		try {
			// Calling onReceive directly with ACTION_FOUND but no EXTRA_DEVICE must throw before
			// onRemoteBluetoothDeviceFound runs.
			receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(BluetoothDevice.ACTION_FOUND));
			fail("found event without a device accepted");
		} catch (BJEAMonitorAppException expected) {
		}
		// Each of the three failures comes before any callback, so nothing is recorded.
		assertEquals(0, events.size());
	}
}
