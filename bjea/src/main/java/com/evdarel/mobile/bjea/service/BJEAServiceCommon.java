/*
 * Integer status and error codes that the receive service reports through its binder; status codes
 * run from 0 to 3 and error codes are 0 or 1.
 */
package com.evdarel.mobile.bjea.service;

public class BJEAServiceCommon {

	public final static int NET_SERVICE_UNINITED_STATUS_CODE = 0x01;
	public final static int NET_SERVICE_DEFAULT_STATUS_CODE = 0;
	public final static int NET_SERVICE_RECV_RUNNINT_STATUS_CODE = 0x03;
	public final static int NET_SERVICE_REMOTE_SERVER_CONNECTED_STATUS_CODE = 0x02; 
	
	public final static int NET_SERVICE_DEFAULT_ERROR_CODE = 0;
	public final static int NET_SERVICE_CANNOT_CONNECT_REMOTE_SERVER_ERROR_CODE = 1;
}
