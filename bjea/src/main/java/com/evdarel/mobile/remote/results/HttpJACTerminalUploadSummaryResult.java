/*
 * Holds one terminal upload summary that a web server returns as JSON, and exposes each value
 * through a getter and setter pair. HttpResultBase.parseMessage(String) unwraps
 * resultTypper.typedObject, stamps the local parse time and passes the inner object to
 * parseMessage(JSONObject) here. That method first lets the base class read resultCode and
 * resultDetailsCode, then copies about thirty vehicle, battery and GPS values into the fields when
 * those codes say information was found. Only the string form is accepted; isStringMessage() and
 * isBytesMessage() steer callers to it, and the byte overload throws.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端上传的数据摘要的查询结果。
 */
public class HttpJACTerminalUploadSummaryResult extends HttpResultBase {

	/**
	 * None of the MESSAGE_TYPE constants in HttpResultBase has this value,
	 * so keep it distinct from them when adding new types.
	 */
	@Override
	public int getMessageType() {
		// The type code comes from RemoteConstsDefine rather than from the MESSAGE_TYPE constants
		// declared in HttpResultBase.
		return RemoteConstsDefine.APP_JAC_NE_UPLOAD_SUMMARY_INFO_RESULT_OBJECT_TYPE;
	}

	/**
	 * Parsing never clears these fields. If the same object parses a second message whose codes
	 * are not OK and found, the values from the first message remain.
	 */
	private long infoId;
	private long autoId;
	/**
	 * Holds the server's own upload-time text as sent, unlike messageTime in HttpResultBase, which
	 * is the local clock at parse time. It is null before any successful parse and "" when the key
	 * was absent.
	 */
	private String uploadTime;
	private int connectType;
	private int autoKeyStatus;
	private int chargingStep;
	private int totalMileage;
	private int vehicleSpeed;
	private int currentSOC;
	private int canMessageType;
	private int timeSourceType;
	private int tmSpeed;
	/**
	 * These three are read from JSON as doubles and kept as float.
	 */
	private float longitude;
	private float latitude;
	private float gpsSpeed;
	private boolean isGpsLocate;
	private boolean isAlarm;
	private int bmsCopyright;
	/**
	 * The five error codes are read with getLong, so values beyond the int range are kept whole.
	 */
	private long autoErrorCode;
	private long bmsErrorCode1;
	private long bmsErrorCode2;
	/**
	 * The accessors follow this spelling too, as getbErrroCode1 and setbErrroCode1, while the
	 * second code uses bErrorCode2.
	 */
	private long bErrroCode1;
	private long bErrorCode2;
	private int airControllerStatus;
	private int reminderMileage;
	private int slowChargingTimeLeft;
	private int fastChargingTimeLeft;
	private int acONMileLeft;
	private int acOFFMileLeft;
	private int chargePluginStatus;
	private int batteryWorkStatus;
	private int currentSOH;

	/**
	 * currentSOH is the last key parsed. A failure on any earlier key therefore leaves it at 0, or
	 * at a previous message's value.
	 */
	public int getCurrentSOH() {
		return currentSOH;
	}

	public void setCurrentSOH(int currentSOH) {
		this.currentSOH = currentSOH;
	}

	public int getBatteryWorkStatus() {
		return batteryWorkStatus;
	}

	public void setBatteryWorkStatus(int batteryWorkStatus) {
		this.batteryWorkStatus = batteryWorkStatus;
	}

	public int getChargePluginStatus() {
		return chargePluginStatus;
	}

	public void setChargePluginStatus(int chargePluginStatus) {
		this.chargePluginStatus = chargePluginStatus;
	}


	@Override
	public boolean isStringMessage() {
		// Returning true lets HttpResultBase.parseMessage(String) build the JSON and call
		// parseMessage(JSONObject). If this returned false, string parsing would do nothing and
		// every field would stay unset.
		return true;
	}

	@Override
	public boolean isBytesMessage() {
		// Returning false matches parseMessage(byte[]) below, which rejects raw bytes.
		return false;
	}

	@Override
	protected void parseMessage(JSONObject jsonObj) throws AppException {
		// This call must come first because the check below reads resultCode and
		// resultDetailsCode, which it sets. If either key is missing, it throws before any field
		// here is touched.
		super.parseMessage(jsonObj);
		// Fields are filled only for an OK result with information found; any other code leaves
		// them at their defaults of 0, false or null.
		if (resultCode == HttpResultBase.RESULT_CODE_OK
				&& resultDetailsCode == HttpResultBase.RESULT_DETAILS_CODE_INFORMATION_IS_FOUND) {
			// Every key except uploadTime is required. The first missing or mistyped key aborts
			// the parse, and the fields already set keep their new values.
			try {
				// Worked case: with resultCode 1 and resultDetailsCode 4 the block runs and fills
				// every field. With resultCode 1 and detail code 5, or with resultCode 2, the
				// block is skipped.
				setInfoId(jsonObj.getLong("infoId"));
				setAutoId(jsonObj.getLong("autoId"));
				// optString gives "" when the key is absent, so uploadTime is the one field that
				// cannot fail the parse.
				setUploadTime(jsonObj.optString("uploadTime"));
				// Like every getInt below, this also accepts a number sent as a JSON string, such
				// as "12".
				setConnectType(jsonObj.getInt("connectType"));
				setAutoKeyStatus(jsonObj.getInt("autoKeyStatus"));
				setChargingStep(jsonObj.getInt("chargingStep"));
				setTotalMileage(jsonObj.getInt("totalMileage"));
				setVehicleSpeed(jsonObj.getInt("vehicleSpeed"));
				setCurrentSOC(jsonObj.getInt("currentSOC"));
				setCanMessageType(jsonObj.getInt("canMessageType"));
				setTimeSourceType(jsonObj.getInt("timeSourceType"));
				setTmSpeed(jsonObj.getInt("tmSpeed"));
				// The JSON doubles are narrowed to float, which keeps about 7 significant digits.
				// For example, 117.2345678 is stored as roughly 117.23457.
				setLongitude((float) jsonObj.getDouble("longitude"));
				setLatitude((float) jsonObj.getDouble("latitude"));
				setGpsSpeed((float)jsonObj.getDouble("gpsSpeed"));
				// The JSON keys are "gpsLocate" and "alarm", without the "is" prefix the fields
				// carry.
				setGpsLocate(jsonObj.getBoolean("gpsLocate"));
				setAlarm(jsonObj.getBoolean("alarm"));
				
				setBmsCopyright(jsonObj.getInt("bmsCopyright"));
				// An error code beyond the long range, or a non-numeric value, fails here as a
				// JSONException.
				setAutoErrorCode(jsonObj.getLong("autoErrorCode"));
				setBmsErrorCode1(jsonObj.getLong("bmsErrorCode1"));
				setBmsErrorCode2(jsonObj.getLong("bmsErrorCode2"));
				// The JSON key "bErrorCode1" is stored in the field spelled bErrroCode1, so
				// renaming either side alone breaks the mapping.
				setbErrroCode1(jsonObj.getLong("bErrorCode1"));
				setbErrorCode2(jsonObj.getLong("bErrorCode2"));

				setAirControllerStatus(jsonObj.getInt("airControllerStatus"));
				setReminderMileage(jsonObj.getInt("reminderMileage"));
				setSlowChargingTimeLeft(jsonObj.getInt("slowChargingTimeLeft"));
				setFastChargingTimeLeft(jsonObj.getInt("fastChargingTimeLeft"));
				setAcONMileLeft(jsonObj.getInt("acONMileLeft"));
				setAcOFFMileLeft(jsonObj.getInt("acOFFMileLeft"));
				
				setChargePluginStatus(jsonObj.getInt("chargePluginStatus"));
				// batteryWorkStatus is read from the JSON key "hotMrgModeState", not from a key of
				// its own name.
				setBatteryWorkStatus(jsonObj.getInt("hotMrgModeState"));
				setCurrentSOH(jsonObj.getInt("currentSOH"));
			} catch (JSONException e) {
				// Only JSONException is converted here. The caller receives an AppException built
				// from it, and the parse stops at the failing key.
				throw AppException.jsonException(e);
			}
		}
	}

	/**
	 * Raw bytes always fail with an UnsupportedOperationException wrapped in AppException, never
	 * by returning quietly. Callers must check isBytesMessage() before choosing this overload.
	 */
	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		// This result only arrives as JSON text; the byte form is always rejected.
		throw AppException
				.runtimeException(new UnsupportedOperationException(
						"parseMessage(byte[] bytesData) is not support in HttpJACTerminalUploadSummaryResult"));
	}

	/**
	 * infoId and autoId are required longs, so a message that parses without error always sets
	 * both.
	 */
	public long getInfoId() {
		return infoId;
	}

	public void setInfoId(long infoId) {
		this.infoId = infoId;
	}

	public long getAutoId() {
		return autoId;
	}

	public void setAutoId(long autoId) {
		this.autoId = autoId;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public int getAutoKeyStatus() {
		return autoKeyStatus;
	}

	public void setAutoKeyStatus(int autoKeyStatus) {
		this.autoKeyStatus = autoKeyStatus;
	}

	public int getChargingStep() {
		return chargingStep;
	}

	public void setChargingStep(int chargingStep) {
		this.chargingStep = chargingStep;
	}

	public int getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}

	public int getVehicleSpeed() {
		return vehicleSpeed;
	}

	public void setVehicleSpeed(int vehicleSpeed) {
		this.vehicleSpeed = vehicleSpeed;
	}

	public int getCurrentSOC() {
		return currentSOC;
	}

	public void setCurrentSOC(int currentSOC) {
		this.currentSOC = currentSOC;
	}

	public int getCanMessageType() {
		return canMessageType;
	}

	public void setCanMessageType(int canMessageType) {
		this.canMessageType = canMessageType;
	}

	public int getTimeSourceType() {
		return timeSourceType;
	}

	public void setTimeSourceType(int timeSourceType) {
		this.timeSourceType = timeSourceType;
	}

	public int getTmSpeed() {
		return tmSpeed;
	}

	public void setTmSpeed(int tmSpeed) {
		this.tmSpeed = tmSpeed;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getGpsSpeed() {
		return gpsSpeed;
	}

	public void setGpsSpeed(float gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}

	/**
	 * The getter keeps the field's "is" name, while the JSON key it was read from is "gpsLocate".
	 */
	public boolean isGpsLocate() {
		return isGpsLocate;
	}

	public void setGpsLocate(boolean isGpsLocate) {
		this.isGpsLocate = isGpsLocate;
	}

	public boolean isAlarm() {
		return isAlarm;
	}

	public void setAlarm(boolean isAlarm) {
		this.isAlarm = isAlarm;
	}

	public int getBmsCopyright() {
		return bmsCopyright;
	}

	public void setBmsCopyright(int bmsCopyright) {
		this.bmsCopyright = bmsCopyright;
	}

	public long getAutoErrorCode() {
		return autoErrorCode;
	}

	public void setAutoErrorCode(long autoErrorCode) {
		this.autoErrorCode = autoErrorCode;
	}

	public long getBmsErrorCode1() {
		return bmsErrorCode1;
	}

	public void setBmsErrorCode1(long bmsErrorCode1) {
		this.bmsErrorCode1 = bmsErrorCode1;
	}

	public long getBmsErrorCode2() {
		return bmsErrorCode2;
	}

	public void setBmsErrorCode2(long bmsErrorCode2) {
		this.bmsErrorCode2 = bmsErrorCode2;
	}

	public long getbErrroCode1() {
		return bErrroCode1;
	}

	public void setbErrroCode1(long bErrroCode1) {
		this.bErrroCode1 = bErrroCode1;
	}

	public long getbErrorCode2() {
		return bErrorCode2;
	}

	public void setbErrorCode2(long bErrorCode2) {
		this.bErrorCode2 = bErrorCode2;
	}

	public int getAirControllerStatus() {
		return airControllerStatus;
	}

	public void setAirControllerStatus(int airControllerStatus) {
		this.airControllerStatus = airControllerStatus;
	}

	public int getReminderMileage() {
		return reminderMileage;
	}

	public void setReminderMileage(int reminderMileage) {
		this.reminderMileage = reminderMileage;
	}

	public int getSlowChargingTimeLeft() {
		return slowChargingTimeLeft;
	}

	public void setSlowChargingTimeLeft(int slowChargingTimeLeft) {
		this.slowChargingTimeLeft = slowChargingTimeLeft;
	}

	public int getFastChargingTimeLeft() {
		return fastChargingTimeLeft;
	}

	public void setFastChargingTimeLeft(int fastChargingTimeLeft) {
		this.fastChargingTimeLeft = fastChargingTimeLeft;
	}

	public int getAcONMileLeft() {
		return acONMileLeft;
	}

	public void setAcONMileLeft(int acONMileLeft) {
		this.acONMileLeft = acONMileLeft;
	}

	public int getAcOFFMileLeft() {
		return acOFFMileLeft;
	}

	public void setAcOFFMileLeft(int acOFFMileLeft) {
		this.acOFFMileLeft = acOFFMileLeft;
	}

	/**
	 * The text uses the Java field names, such as isGpsLocate and bErrroCode1, rather than the
	 * JSON keys they came from, and lists autoKeyStatus before connectType.
	 */
	@Override
	public String toString() {
		// chargePluginStatus, batteryWorkStatus and currentSOH are not included in this text.
		return "HttpJACTerminalUploadSummaryResult [infoId=" + infoId
				+ ", autoId=" + autoId + ", uploadTime=" + uploadTime
				+ ", autoKeyStatus=" + autoKeyStatus + ", chargingStep="
				+ chargingStep + ", connectType=" + connectType
				+ ", totalMileage=" + totalMileage + ", vehicleSpeed="
				+ vehicleSpeed + ", currentSOC=" + currentSOC
				+ ", canMessageType=" + canMessageType + ", timeSourceType="
				+ timeSourceType + ", tmSpeed=" + tmSpeed + ", longitude="
				+ longitude + ", latitude=" + latitude + ", gpsSpeed="
				+ gpsSpeed + ", isGpsLocate=" + isGpsLocate + ", isAlarm="
				+ isAlarm + ", bmsCopyright=" + bmsCopyright
				+ ", autoErrorCode=" + autoErrorCode + ", bmsErrorCode1="
				+ bmsErrorCode1 + ", bmsErrorCode2=" + bmsErrorCode2
				+ ", bErrroCode1=" + bErrroCode1 + ", bErrorCode2="
				+ bErrorCode2 + ", airControllerStatus=" + airControllerStatus
				+ ", reminderMileage=" + reminderMileage
				+ ", slowChargingTimeLeft=" + slowChargingTimeLeft
				+ ", fastChargingTimeLeft=" + fastChargingTimeLeft
				+ ", acONMileLeft=" + acONMileLeft + ", acOFFMileLeft="
				+ acOFFMileLeft + "]";
	}

}
