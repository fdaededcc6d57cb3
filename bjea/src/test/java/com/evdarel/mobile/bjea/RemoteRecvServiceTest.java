/*
 * Starts the receive service under Robolectric, turns the IBinder from its onBind into the AIDL
 * interface, and checks that the status query answers the running-status code and the error query
 * answers the cannot-connect-remote-server code.
 */
package com.evdarel.mobile.bjea;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evdarel.mobile.bjea.aidl.IBJEARecvService;
import com.evdarel.mobile.bjea.service.BJEARemoteRecvService;
import com.evdarel.mobile.bjea.service.BJEAServiceCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bound service gives its status and error codes through its binder. */
@RunWith(RobolectricTestRunner.class)
public class RemoteRecvServiceTest {

	@Test
	public void binderGivesStatusAndErrorCodes() throws Exception {
		BJEARemoteRecvService service = Robolectric.setupService(BJEARemoteRecvService.class);
		// In the same process asInterface finds the local stub, so both queries run straight on
		// the service's binder with no parceling.
		IBJEARecvService binder = IBJEARecvService.Stub.asInterface(service.onBind(new Intent()));

		assertEquals(BJEAServiceCommon.NET_SERVICE_RECV_RUNNINT_STATUS_CODE, binder.getNetServiceStatusCode());
		assertEquals(BJEAServiceCommon.NET_SERVICE_CANNOT_CONNECT_REMOTE_SERVER_ERROR_CODE,
				binder.getNetServiceErrorCode());
	}
}
