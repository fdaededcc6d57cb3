/*
 * Turns a paged JSON HTTP response into a list of vehicle summary items. The base class parse runs
 * first and fills resultCode and resultDetailsCode. Only when these are OK and information-found
 * does the code read the "resultList" array, building one AutoSummaryItem per element with six
 * required keys. Byte input is rejected, matching the flags that report a string message only.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpAutoSummariesResult extends HttpPagedResultBase {

	/**
	 * Items are appended on each JSON parse and the list is never cleared, so parsing twice would
	 * duplicate entries; the getter returns this live list, not a copy.
	 */
	private List<AutoSummaryItem> autoSummariesList = new LinkedList<HttpAutoSummariesResult.AutoSummaryItem>();
	
	public List<AutoSummaryItem> getAutoSummariesList() {
		return autoSummariesList;
	}



	@Override
	public int getMessageType() {
		return RemoteConstsDefine.APP_AUTO_SUMMARIES_RESULT_OBJECT_TYPE;
	}

	
	/**
	 * Only the string form is supported; the byte parser below always throws.
	 */
	@Override
	public boolean isBytesMessage() {
		return false;
	}

	@Override
	public boolean isStringMessage() {
		return true;
	}

	/**
	 * With any other result or details code the list stays empty, with no error raised.
	 */
	@Override
	protected void parseMessage(JSONObject jsonObject) throws AppException {
		
		super.parseMessage(jsonObject);
		
		if (resultCode == HttpResultBase.RESULT_CODE_OK
				&& resultDetailsCode == HttpResultBase.RESULT_DETAILS_CODE_INFORMATION_IS_FOUND) {
			try {
				// A missing "resultList" key throws JSONException, which is wrapped into
				// AppException below.
				JSONArray jsonArray = jsonObject.getJSONArray("resultList");
				int count = jsonArray.length();
				JSONObject item = null;
				AutoSummaryItem autoSummaryItem = null;
				for (int i = 0; i < count; ++i) {
					item = jsonArray.getJSONObject(i);
					autoSummaryItem = new AutoSummaryItem();
					
					// All six keys are required, because the get methods throw when a key is
					// absent; if the third element lacks "simCode", the first two items are
					// already in the list when the AppException propagates.
					autoSummaryItem.setAutoID(item.getLong("autoID"));
					autoSummaryItem.setAutoLicense(item.getString("autoLicense"));
					autoSummaryItem.setSimCode(item.getString("simCode"));
					autoSummaryItem.setTerminalPID(item.getString("terminalPID"));
					autoSummaryItem.setProtocolName(item.getString("protocolName"));
					autoSummaryItem.setProtocolCode(item.getString("protocolCode"));
					
					autoSummariesList.add(autoSummaryItem);
				}
			} catch (JSONException e) {
				throw AppException.jsonException(e);
			}
		}
	}
	
	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		// Always throws, wrapping UnsupportedOperationException in an AppException so callers see
		// the same exception type as JSON failures.
		throw AppException.runtimeException(new UnsupportedOperationException("parseMessage(byte[] bytesData) is not support in HttpAutoSummariesResult"));
	}

	
	/**
	 * Non-static inner class, so each item holds a reference to the enclosing result and must be
	 * created through an instance of it.
	 */
	public class AutoSummaryItem {
		
		private long autoID;
		private String  autoLicense;
		private String  simCode;
		private String  terminalPID;
		private String  protocolName;
		private String  protocolCode;
		
		public long getAutoID() {
			return autoID;
		}
		
		public String getAutoLicense() {
			return autoLicense;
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
		
		public void setAutoID(long autoID) {
			this.autoID = autoID;
		}
		
		public void setAutoLicense(String autoLicense) {
			this.autoLicense = autoLicense;
		}
		public void setProtocolCode(String protocolCode) {
			this.protocolCode = protocolCode;
		}
		public void setProtocolName(String protocolName) {
			this.protocolName = protocolName;
		}
		public void setSimCode(String simCode) {
			this.simCode = simCode;
		}
		public void setTerminalPID(String terminalPID) {
			this.terminalPID = terminalPID;
		}


		@Override
		public String toString() {
			return "AutoSummaryItem [autoID=" + autoID + ", autoLicense="
					+ autoLicense + ", simCode=" + simCode + ", terminalPID="
					+ terminalPID + ", protocolName=" + protocolName
					+ ", protocolCode=" + protocolCode + "]";
		}
		
	}


	/**
	 * Prints the list through its own toString, which calls each item's toString.
	 */
	@Override
	public String toString() {
		return "HttpAutoSummariesResult [autoSummariesList="
				+ autoSummariesList + "]";
	}
	
}
