/*
 * Android bound service that gives each binding client an AIDL binder exposing two integer codes:
 * a status code that starts at the receive-running value and an error code that starts at the
 * cannot-connect value.
 */
package com.evdarel.mobile.bjea.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evdarel.mobile.bjea.aidl.IBJEARecvService;

public class BJEARemoteRecvService extends Service {

	private int mServiceStatusCode = BJEAServiceCommon.NET_SERVICE_RECV_RUNNINT_STATUS_CODE;
	private int mServiceErrorCode = BJEAServiceCommon.NET_SERVICE_CANNOT_CONNECT_REMOTE_SERVER_ERROR_CODE;
	
	/**
	 * Binder calls read the two fields directly, and nothing in this class changes them once the
	 * service is constructed.
	 */
	private final IBJEARecvService.Stub mServiceBinder = new IBJEARecvService.Stub() {
		
		@Override
		public int getNetServiceStatusCode() {
			return mServiceStatusCode;
		}
		
		@Override
		public int getNetServiceErrorCode() {
			return mServiceErrorCode;
		}
	};
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return mServiceBinder;
	}

}
