/*
 * Reads an upgrade-info reply from JSON: parseMessage lets the base class handle the object first,
 * then copies the URL, description, version code, forced flag and release time into fields that
 * the getters expose. It reports itself as a string message of type 0x000A, and the byte-array
 * parse always throws, so it can only be filled from JSON or through the setters.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUpgradeInfoResult extends HttpResultBase {
	
	private String newAppURL;
	
	private String newAppDescription;
	
	private String newAppVersionCode;
	
	private String appReleaseTime;
	
	private boolean isForcedUpgrade;

	public String getAppReleaseTime() {
		return appReleaseTime;
	}

	/**
	 * Reports 0x000A, the value of APP_DOWNLOAD_INFO_RESULT_OBJECT_TYPE in the constants table.
	 */
	@Override
	public int getMessageType() {
		return RemoteConstsDefine.APP_DOWNLOAD_INFO_RESULT_OBJECT_TYPE;
	}

	public String getNewAppDescription() {
		return newAppDescription;
	}

	public String getNewAppURL() {
		return newAppURL;
	}

	public String getNewAppVersionCode() {
		return newAppVersionCode;
	}

	@Override
	public boolean isBytesMessage() {
		return false;
	}

	public boolean isForcedUpgrade() {
		return isForcedUpgrade;
	}

	@Override
	public boolean isStringMessage() {
		return true;
	}
	
	@Override
	protected void parseMessage(JSONObject object) throws AppException {
		// The check below reads resultCode and resultDetailsCode, which this method never assigns
		// itself, so the base parse has to run first.
		super.parseMessage(object);
		
		// Only result code 1 with details code 4 carries the upgrade fields. Otherwise they keep
		// their defaults.
		if (resultCode == HttpResultBase.RESULT_CODE_OK
				&& resultDetailsCode == HttpResultBase.RESULT_DETAILS_CODE_INFORMATION_IS_FOUND) {
			try {
				this.newAppURL = object.getString(RemoteConstsDefine.DOWNLOAD_APP_SOFTWARE_URL_ARG_TAG);
				// Description is the only optional key: optString gives an empty string when it is
				// absent, while each getString or getBoolean call throws JSONException when its
				// key is missing or has the wrong type.
				this.newAppDescription = object.optString(RemoteConstsDefine.DOWNLOAD_APP_DESCRIPTION_ARG_TAG);
				this.newAppVersionCode = object.getString(RemoteConstsDefine.DOWNLOAD_APP_VERSION_CODE_ARG_TAG);
				this.isForcedUpgrade = object.getBoolean(RemoteConstsDefine.DOWNLOAD_APP_FORCEUPGRADE_ARG_TAG);
				this.appReleaseTime = object.getString(RemoteConstsDefine.DOWNLOAD_APP_RELEASETIME_ARG_TAG);
			} catch(JSONException ex) {
				// Fields assigned before the failing key keep their new values, so a failed parse
				// can leave the object partly filled.
				throw AppException.jsonException(ex);
			}
		}
	}
	
	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		// Always throws, which agrees with isBytesMessage returning false.
		throw AppException.runtimeException(new UnsupportedOperationException("parseMessage(byte[] bytesData) is not support in HttpUpgradeInfoResult"));
	}

	public void setAppReleaseTime(String appReleaseTime) {
		this.appReleaseTime = appReleaseTime;
	}

	public void setForcedUpgrade(boolean isForcedUpgrade) {
		this.isForcedUpgrade = isForcedUpgrade;
	}

	public void setNewAppDescription(String newAppDescription) {
		this.newAppDescription = newAppDescription;
	}

	public void setNewAppURL(String newAppURL) {
		this.newAppURL = newAppURL;
	}

	public void setNewAppVersionCode(String newAppVersionCode) {
		this.newAppVersionCode = newAppVersionCode;
	}

	@Override
	public String toString() {
		return "HttpUpgradeInfoResult [newAppURL=" + newAppURL
				+ ", newAppDescription=" + newAppDescription
				+ ", newAppVersionCode=" + newAppVersionCode
				+ ", isForcedUpgrade=" + isForcedUpgrade + ", appReleaseTime="
				+ appReleaseTime + "]";
	}
	
}
