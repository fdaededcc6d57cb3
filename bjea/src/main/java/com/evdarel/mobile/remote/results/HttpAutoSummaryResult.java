/*
 * Parses a JSON HTTP response describing one vehicle into six flat fields. After the base class
 * parse sets the result codes, the fields are read only when the codes mean OK and
 * information-found. Otherwise the defaults stay: an ID of -1 and empty strings. Byte input is not
 * supported.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAutoSummaryResult extends HttpResultBase {
	
	/**
	 * -1 and empty strings mark "not filled", which is what callers see when the lookup found
	 * nothing.
	 */
	private long autoID = -1;
	private String autoLicense = "";
	private String simCode = "";
	private String terminalPID = "";
	private String protocolName = "";
	private String protocolCode = "";
	
	public long getAutoID() {
		return autoID;
	}
	
	public String getAutoLicense() {
		return autoLicense;
	}

	@Override
	public int getMessageType() {
		return RemoteConstsDefine.APP_AUTO_SUMMARY_RESULT_OBJECT_TYPE;
	}

	public String getProtocolCode() {
		return protocolCode;
	}
	
	public String getProtocolName() {
		return protocolName;
	}
	
	public String getSimCode() {
		return simCode;
	}

	public String getTerminalPID() {
		return terminalPID;
	}

	@Override
	public boolean isBytesMessage() {
		return false;
	}

	@Override
	public boolean isStringMessage() {
		return true;
	}

	@Override
	protected void parseMessage(JSONObject jsonObject) throws AppException {
		super.parseMessage(jsonObject);

		if (resultCode == HttpResultBase.RESULT_CODE_OK
				&& resultDetailsCode == HttpResultBase.RESULT_DETAILS_CODE_INFORMATION_IS_FOUND) {
			
			try {
				// Fields are assigned one at a time, so if "simCode" is missing, autoID and
				// autoLicense already hold the new values when the AppException is thrown.
				autoID = jsonObject.getLong("autoID");
				autoLicense = jsonObject.getString("autoLicense");
				simCode = jsonObject.getString("simCode");
				terminalPID = jsonObject.getString("terminalPID");
				protocolName = jsonObject.getString("protocolName");
				protocolCode = jsonObject.getString("protocolCode");
			} catch (JSONException e) {
				throw AppException.jsonException(e);
			}
		}
	}
	
	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		// Always throws, since this result is string-only.
		throw AppException.runtimeException(new UnsupportedOperationException("parseMessage(byte[] bytesData) is not support in HttpAutoSummaryResult"));
	}

	@Override
	public String toString() {
		return "HttpAutoSummaryResult [autoID=" + autoID + ", autoLicense="
				+ autoLicense + ", simCode=" + simCode + ", terminalPID="
				+ terminalPID + ", protocolName=" + protocolName
				+ ", protocolCode=" + protocolCode + "]";
	}


	
}
