/*
 * Common base for results from the web server: it unwraps the JSON envelope, stamps the time of
 * parsing, reads the result code and details code, and turns them into a text description.
 * Subclasses override the JSON-object parse and call super first, so the codes are set before
 * their own fields are read. Through isStringMessage they also choose whether string input is
 * parsed at all.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpResultBase implements IInPushMessage {
	/**
	 * Shared by all instances to format the local time at which a message is parsed.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static final int MESSAGE_TYPE_LOGIN = 1;
	public static final int MESSAGE_TYPE_MAKE_MASKED_SMS = 11;
	public static final int MESSAGE_TYPE_SIMPLE = 14;

	public static final int MESSAGE_TYPE_RECIEVE_DOWNLOADS_INFOS = 15;

	public static final int MESSAGE_TYPE_SEND_TERMINAL_COMMANDS = 51;
	public static final int MESSAGE_TYPE_REMOTE_CONTROL_RESPONSE_RESULT = 52;

	public static final int RESULT_CODE_EXECUTING = 0; // 正在执行中
	public static final int RESULT_CODE_OK = 1; // 查询成功
	public static final int RESULT_CODE_ACTION_DONE_ERROR = 2; // 操作执行失败
	public static final int RESULT_DETAILS_CODE_INFORMATION_IS_FOUND = 4; // 查询到信息
	public static final int RESULT_DETAILS_CODE_NO_INFORMATION_IS_FOUND = 5; // 没有查询到信息
	public static final int RESULT_DETAILS_CODE_VEHICLE_INFORMATION_IS_NOT_MATCHED = 6; // 车辆信息不匹配

	public static final int RESULT_DETAILS_CODE_ACTION_IS_FORCIBLE_TERMINATED = 20; // 操作被强行终止

	/**
	 * Returned by whereFrom; no code shown changes it.
	 */
	protected String fromPlace = "WEBServer";

	/**
	 * Both codes are 0 until a parse or a setter sets them.
	 */
	protected int resultCode = 0;
	protected int resultDetailsCode = 0;

	protected String messageTime = null;

	protected HttpResultBase() {
	}

	@Override
	public String getMessageDescription() {
		String des = "";
		// The details code is consulted only when resultCode is neither 0 nor 2. For example,
		// resultCode 1 with details 5 gives No information is found, and an unknown details code
		// gives an empty string.
		switch (resultCode) {
		case RESULT_CODE_EXECUTING:
			des = "Request is executing...";
			break;
		case RESULT_CODE_ACTION_DONE_ERROR:
			des = "Action executes error";
			break;
		default:
			switch (resultDetailsCode) {
			case RESULT_DETAILS_CODE_INFORMATION_IS_FOUND:
				des = "Information is found";
				break;
			case RESULT_DETAILS_CODE_NO_INFORMATION_IS_FOUND:
				des = "No information is found";
				break;
			case RESULT_DETAILS_CODE_VEHICLE_INFORMATION_IS_NOT_MATCHED:
				des = "Vehicle information is not matched";
				break;
			case RESULT_DETAILS_CODE_ACTION_IS_FORCIBLE_TERMINATED:
				des = "action is forced terminated";
				break;
			default:
				break;
			}

			break;
		}

		return des;
	}

	@Override
	public long getMessageTag() {
		return -1;
	}

	@Override
	public String getMessageTime() {
		return messageTime;
	}

	public int getResultCode() {
		return resultCode;
	}

	public int getResultDetailsCode() {
		return resultDetailsCode;
	}

	@Override
	public void parseMessage(String msgStr) throws AppException {
		if (isStringMessage()) {
			try {
				JSONObject jsonObj = new JSONObject(msgStr);

				// The payload sits two levels deep, under resultTypper and then typedObject; a
				// missing level throws and is wrapped as an AppException.
				JSONObject innerObj = jsonObj.getJSONObject("resultTypper");
				innerObj = innerObj.getJSONObject("typedObject");
				// The time is stamped before the inner parse, so it is already set even if that
				// parse fails.
				setMessageTime((df.format(new Date())));
				parseMessage(innerObj);
			} catch (JSONException je) {
				throw AppException.jsonException(je);
			}
		}
	}

	protected void parseMessage(JSONObject jsonObj) throws AppException {
		try {
			// Unlike the subclasses' optional fields, both codes are required; getInt throws when
			// a key is missing or cannot be read as an int.
			setResultCode(jsonObj.getInt("resultCode"));
			setResultDetailsCode(jsonObj.getInt("resultDetailsCode"));
		} catch (JSONException je) {
			throw AppException.jsonException(je);
		}
	}

	protected void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultDetailsCode(int resultDetailsCode) {
		this.resultDetailsCode = resultDetailsCode;
	}

	@Override
	public String whereFrom() {
		return fromPlace;
	}

}
