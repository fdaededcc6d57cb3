/*
 * Carries the masked SMS text returned by the server. The base class parses the result codes
 * first, then maskSMSContent is read from the same JSON object, and byte-array input is rejected.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONObject;

public class HttpMakeMaskedSmsResult extends HttpResultBase {

	private String maskSMSContent;

	private final void setMaskSMSContent(String maskSMSContent) {
		this.maskSMSContent = maskSMSContent;
	}

	public final String getMaskSMSContent() {
		return maskSMSContent;
	}

	@Override
	public int getMessageType() {
		return HttpResultBase.MESSAGE_TYPE_MAKE_MASKED_SMS;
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
		super.parseMessage(jsonObj);
		// A missing maskSMSContent key yields an empty string rather than an error.
		setMaskSMSContent(jsonObj.optString("maskSMSContent"));
	}

	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		throw AppException
				.runtimeException(new UnsupportedOperationException(
						"parseMessage(byte[] bytesData) is not support in MakeMaskedSmsResult"));
	}
}
