/*
 * Base for results that arrive in several stages, where each subclass tells through isDone whether
 * the last stage has come; the JSON parse path always throws.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONObject;

public abstract class HttpMultipleStageMessageBaseInfo extends HttpResultBase {

	public abstract boolean isDone();

	@Override
	protected void parseMessage(JSONObject jsonObj) throws AppException {
		throw AppException
				.runtimeException(new UnsupportedOperationException(
						"parseMessage(byte[] bytesData) is not support in HttpRecieveDownloadResultInfo"));
	}
}
