/*
 * Parses a paged JSON HTTP response into a list of terminal upload records for vehicles. The base
 * class parse fills the result codes first. Only when they mean OK and information-found is the
 * "resultList" array walked, and each element is copied key by key into a
 * JACTerminalUploadSummaryItem before being appended. Every key except "uploadTime" is required,
 * so any missing or mistyped value ends the parse with an AppException. The byte-based parse
 * always throws, in line with the string-only flags.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJACTerminalUploadSummariesResult extends
		HttpPagedResultBase {

	/**
	 * Parsed records accumulate here in array order; the list is never cleared, and the getter
	 * hands out this same list.
	 */
	private List<JACTerminalUploadSummaryItem> terminalUploadSummariesList = new LinkedList<HttpJACTerminalUploadSummariesResult.JACTerminalUploadSummaryItem>();
	
	@Override
	public int getMessageType() {
		return RemoteConstsDefine.APP_JAC_NE_UPLOAD_SUMMARIES_INFO_RESULT_OBJECT_TYPE;
	}

	public List<JACTerminalUploadSummaryItem> getTerminalUploadSummariesList() {
		return terminalUploadSummariesList;
	}

	
	@Override
	public boolean isBytesMessage() {
		return false;
	}

	@Override
	public boolean isStringMessage() {
		return true;
	}

	/**
	 * Any other pair of codes leaves the list empty without raising an error.
	 */
	@Override
	protected void parseMessage(JSONObject jsonObject) throws AppException {
		super.parseMessage(jsonObject);
		
		if (resultCode == HttpResultBase.RESULT_CODE_OK
				&& resultDetailsCode == HttpResultBase.RESULT_DETAILS_CODE_INFORMATION_IS_FOUND) {
			try {
				// A missing "resultList" key throws JSONException, which is turned into
				// AppException at the catch below.
				JSONArray jsonArray = jsonObject.getJSONArray("resultList");
				int count = jsonArray.length();
				JSONObject item = null;
				JACTerminalUploadSummaryItem terminalUploadSummaryItem = null;
				for (int i = 0; i < count; ++i) {
					item = jsonArray.getJSONObject(i);
					
					terminalUploadSummaryItem = new JACTerminalUploadSummaryItem();
					
					// Each element is filled in full before it is added, so a failure on element i
					// leaves elements 0 to i-1 in the list and drops element i.
					terminalUploadSummaryItem.setInfoId(item.getLong("infoId"));
					terminalUploadSummaryItem.setAutoId(item.getLong("autoId"));
					// The only optional key: optString gives an empty string when "uploadTime" is
					// absent, instead of throwing.
					terminalUploadSummaryItem.setUploadTime(item.optString("uploadTime"));
					// getInt narrows a JSON number to int, so a value sent as 12.7 is stored as
					// 12.
					terminalUploadSummaryItem.setConnectType(item.getInt("connectType"));
					terminalUploadSummaryItem.setAutoKeyStatus(item.getInt("autoKeyStatus"));
					terminalUploadSummaryItem.setChargingStep(item.getInt("chargingStep"));
					terminalUploadSummaryItem.setTotalMileage(item.getInt("totalMileage"));
					terminalUploadSummaryItem.setVehicleSpeed(item.getInt("vehicleSpeed"));
					terminalUploadSummaryItem.setCurrentSOC(item.getInt("currentSOC"));
					terminalUploadSummaryItem.setCanMessageType(item.getInt("canMessageType"));
					terminalUploadSummaryItem.setTimeSourceType(item.getInt("timeSourceType"));
					terminalUploadSummaryItem.setTmSpeed(item.getInt("tmSpeed"));
					// The double is narrowed to float, which keeps about seven significant digits:
					// a longitude of 121.4737021 keeps only about five decimal places.
					terminalUploadSummaryItem.setLongitude((float)item.getDouble("longitude"));
					terminalUploadSummaryItem.setLatitude((float)item.getDouble("latitude"));
					terminalUploadSummaryItem.setGpsSpeed((float)item.getDouble("gpsSpeed"));
					// The JSON key "gpsLocate" fills the field isGpsLocate, and "alarm" below
					// fills isAlarm.
					terminalUploadSummaryItem.setGpsLocate(item.getBoolean("gpsLocate"));
					terminalUploadSummaryItem.setBmsCopyright(item.getInt("bmsCopyright"));
					terminalUploadSummaryItem.setAlarm(item.getBoolean("alarm"));
					// The error codes are read as long, so values above the int range keep all
					// their bits.
					terminalUploadSummaryItem.setAutoErrorCode(item.getLong("autoErrorCode"));
					terminalUploadSummaryItem.setBmsErrorCode1(item.getLong("bmsErrorCode1"));
					terminalUploadSummaryItem.setBmsErrorCode2(item.getLong("bmsErrorCode2"));
					// The JSON key "bErrorCode1" fills the field bErrroCode1, spelled with three
					// r's; a rename must keep the key and the setter matched.
					terminalUploadSummaryItem.setbErrroCode1(item.getLong("bErrorCode1"));
					terminalUploadSummaryItem.setbErrorCode2(item.getLong("bErrorCode2"));
					
					terminalUploadSummariesList.add(terminalUploadSummaryItem);
				}
			} catch (JSONException e) {
				throw AppException.jsonException(e);
			}
		}
	}
	
	/**
	 * Always throws, wrapping UnsupportedOperationException in AppException.
	 */
	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		throw AppException.runtimeException(new UnsupportedOperationException("parseMessage(byte[] bytesData) is not support in HttpJACTerminalUploadSummariesResult"));
	}

	
	/**
	 * Non-static inner holder for one upload record. Its fields are set only through the setters
	 * called by parseMessage, so an item built elsewhere keeps the defaults of 0, false and null.
	 */
	public class JACTerminalUploadSummaryItem {
		
		private long infoId; 
		private long autoId; 
		/**
		 * May be an empty string, because it is the one field read with optString.
		 */
		private String uploadTime; 
		private int autoKeyStatus; 
		
		private int chargingStep; 
		private int connectType; 
		private int totalMileage; 
		private int vehicleSpeed; 
		private int currentSOC; 
		private int canMessageType; 
		private int timeSourceType; 
		private int tmSpeed; 
		/**
		 * Stored as float after narrowing from the JSON double.
		 */
		private float longitude; 
		private float latitude; 
		private float gpsSpeed; 
		/**
		 * Filled from the JSON key "gpsLocate"; setGpsLocate and isGpsLocate wrap it.
		 */
		private boolean isGpsLocate; 
		private int bmsCopyright; 
		private boolean isAlarm; 
		private long autoErrorCode; 
		private long bmsErrorCode1; 
		private long bmsErrorCode2; 
		/**
		 * Filled from the JSON key "bErrorCode1"; its accessors keep the same three-r spelling.
		 */
		private long bErrroCode1; 
		private long bErrorCode2;
		
		public long getAutoErrorCode() {
			return autoErrorCode;
		}
		public long getAutoId() {
			return autoId;
		}
		public int getAutoKeyStatus() {
			return autoKeyStatus;
		}
		public int getBmsCopyright() {
			return bmsCopyright;
		}
		public long getBmsErrorCode1() {
			return bmsErrorCode1;
		}
		public long getBmsErrorCode2() {
			return bmsErrorCode2;
		}
		public int getCanMessageType() {
			return canMessageType;
		}
		public int getChargingStep() {
			return chargingStep;
		}
		
		public int getConnectType() {
			return connectType;
		}
		public int getCurrentSOC() {
			return currentSOC;
		}
		public float getGpsSpeed() {
			return gpsSpeed;
		}
		public long getInfoId() {
			return infoId;
		}
		public float getLatitude() {
			return latitude;
		}
		public float getLongitude() {
			return longitude;
		}
		public int getTimeSourceType() {
			return timeSourceType;
		}
		public int getTmSpeed() {
			return tmSpeed;
		}
		public int getTotalMileage() {
			return totalMileage;
		}
		public String getUploadTime() {
			return uploadTime;
		}
		public int getVehicleSpeed() {
			return vehicleSpeed;
		}
		public long getbErrorCode2() {
			return bErrorCode2;
		}
		public long getbErrroCode1() {
			return bErrroCode1;
		}
		public boolean isAlarm() {
			return isAlarm;
		}
		public boolean isGpsLocate() {
			return isGpsLocate;
		}
		public void setAlarm(boolean isAlarm) {
			this.isAlarm = isAlarm;
		}
		
		public void setAutoErrorCode(long autoErrorCode) {
			this.autoErrorCode = autoErrorCode;
		}
		public void setAutoId(long autoId) {
			this.autoId = autoId;
		}
		
		public void setAutoKeyStatus(int autoKeyStatus) {
			this.autoKeyStatus = autoKeyStatus;
		}
		public void setBmsCopyright(int bmsCopyright) {
			this.bmsCopyright = bmsCopyright;
		}
		public void setBmsErrorCode1(long bmsErrorCode1) {
			this.bmsErrorCode1 = bmsErrorCode1;
		}
		public void setBmsErrorCode2(long bmsErrorCode2) {
			this.bmsErrorCode2 = bmsErrorCode2;
		}
		public void setCanMessageType(int canMessageType) {
			this.canMessageType = canMessageType;
		}
		public void setChargingStep(int chargingStep) {
			this.chargingStep = chargingStep;
		}
		public void setConnectType(int connectType) {
			this.connectType = connectType;
		}
		
		public void setCurrentSOC(int currentSOC) {
			this.currentSOC = currentSOC;
		}
		public void setGpsLocate(boolean isGpsLocate) {
			this.isGpsLocate = isGpsLocate;
		}
		public void setGpsSpeed(float gpsSpeed) {
			this.gpsSpeed = gpsSpeed;
		}
		public void setInfoId(long infoId) {
			this.infoId = infoId;
		}
		public void setLatitude(float latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(float longitude) {
			this.longitude = longitude;
		}
		public void setTimeSourceType(int timeSourceType) {
			this.timeSourceType = timeSourceType;
		}
		public void setTmSpeed(int tmSpeed) {
			this.tmSpeed = tmSpeed;
		}
		public void setTotalMileage(int totalMileage) {
			this.totalMileage = totalMileage;
		}
		public void setUploadTime(String uploadTime) {
			this.uploadTime = uploadTime;
		}
		public void setVehicleSpeed(int vehicleSpeed) {
			this.vehicleSpeed = vehicleSpeed;
		}
		public void setbErrorCode2(long bErrorCode2) {
			this.bErrorCode2 = bErrorCode2;
		}
		public void setbErrroCode1(long bErrroCode1) {
			this.bErrroCode1 = bErrroCode1;
		}
		/**
		 * Lists every field, and the outer toString uses it for each item in the list.
		 */
		@Override
		public String toString() {
			return "JACTerminalUploadSummaryItem [infoId=" + infoId
					+ ", autoId=" + autoId + ", uploadTime=" + uploadTime
					+ ", autoKeyStatus=" + autoKeyStatus + ", chargingStep="
					+ chargingStep + ", connectType=" + connectType
					+ ", totalMileage=" + totalMileage + ", vehicleSpeed="
					+ vehicleSpeed + ", currentSOC=" + currentSOC
					+ ", canMessageType=" + canMessageType + ", timeSourceType="
					+ timeSourceType + ", tmSpeed=" + tmSpeed + ", longitude="
					+ longitude + ", latitude=" + latitude + ", gpsSpeed="
					+ gpsSpeed + ", isGpsLocate=" + isGpsLocate
					+ ", bmsCopyright=" + bmsCopyright + ", isAlarm=" + isAlarm
					+ ", autoErrorCode=" + autoErrorCode + ", bmsErrorCode1="
					+ bmsErrorCode1 + ", bmsErrorCode2=" + bmsErrorCode2
					+ ", bErrroCode1=" + bErrroCode1 + ", bErrorCode2="
					+ bErrorCode2 + "]";
		}
		
	}

	/**
	 * Prints the whole list, with each record expanded by its own toString.
	 */
	@Override
	public String toString() {
		return "HttpJACTerminalUploadSummariesResult [terminalUploadSummariesList="
				+ terminalUploadSummariesList + "]";
	}
	
	
}
