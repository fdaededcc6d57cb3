/*
 * Holds the outcome of a login request: the base class reads the result codes from the server's
 * JSON, then this subclass copies the user's real name, mobile auto id and user id from the same
 * object. Only the string path is supported, and the byte-array parse always throws.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONObject;

public class HttpLoginResult extends HttpResultBase {
	private String realName;
	private int _mobileAutoId;
	private int userId;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getMobileAutoId() {
		return _mobileAutoId;
	}

	public void setMobileAutoId(int mobileAutoId) {
		_mobileAutoId = mobileAutoId;
	}
	
	public final int getUserId() {
		return userId;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public int getMessageType() {
		return HttpResultBase.MESSAGE_TYPE_LOGIN;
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
		// The opt readers do not throw on a missing key. An absent realName gives an empty string,
		// and an absent mobileAutoId or userId gives 0, while the base call above throws if a
		// result code is missing.
		setRealName(jsonObj.optString("realName"));
		setMobileAutoId(jsonObj.optInt("mobileAutoId"));
		setUserId(jsonObj.optInt("userId"));
	}

	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		throw AppException
				.runtimeException(new UnsupportedOperationException(
						"parseMessage(byte[] bytesData) is not support in LoginResult"));
	}

	@Override
	public String toString() {
		return "HttpLoginResult [realName=" + realName + ", resultCode="
				+ resultCode + ", resultDetailsCode=" + resultDetailsCode + "]";
	}

}
