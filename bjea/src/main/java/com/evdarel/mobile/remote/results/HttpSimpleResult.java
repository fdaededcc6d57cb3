/*
 * A result holding only the result and details codes: with no JSON override, the base class parse
 * alone fills it, and the byte-array parse always throws.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

public class HttpSimpleResult extends HttpResultBase {

	@Override
	public int getMessageType() {
		return HttpResultBase.MESSAGE_TYPE_SIMPLE;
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
	public void parseMessage(byte[] bytesData) throws AppException {
		throw AppException
				.runtimeException(new UnsupportedOperationException(
						"parseMessage(byte[] bytesData) is not support in LoginResult"));
	}
}
