/*
 * Result of sending commands to a terminal. It carries only the result and details codes that the
 * base class reads, and byte-array input is rejected.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONObject;

public class HttpSendTerminalCommandResult extends HttpResultBase {

	@Override
	public int getMessageType() {
		return HttpResultBase.MESSAGE_TYPE_SEND_TERMINAL_COMMANDS;
	}

	@Override
	public boolean isStringMessage() {
		return true;
	}

	@Override
	public boolean isBytesMessage() {
		return false;
	}

	@Override
	protected void parseMessage(JSONObject jsonObj) throws AppException {
		// Adds no fields of its own, so parsing is exactly the base behaviour.
		super.parseMessage(jsonObj);
	}

	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		throw AppException
				.runtimeException(new UnsupportedOperationException(
						"parseMessage(byte[] bytesData) is not support in LoginResult"));
	}

}
