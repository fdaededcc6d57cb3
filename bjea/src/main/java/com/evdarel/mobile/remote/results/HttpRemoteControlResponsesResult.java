/*
 * Collects the responses of remote terminals to a control command as a paged result, one item per
 * terminal. Parsing runs down the class chain: the base reads the result codes, the paged class
 * reads the paging fields, and this class then reads resultList, but only when the result is OK
 * with information found.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRemoteControlResponsesResult extends HttpPagedResultBase {
	
	/**
	 * Items from every parse are appended, so parsing twice into one object keeps both sets; the
	 * getter hands out this same list.
	 */
	private List<RemoteControlResponseItem> remoteControlResponses = new LinkedList<HttpRemoteControlResponsesResult.RemoteControlResponseItem>();

	public List<RemoteControlResponseItem> getRemoteControlResponseList() {
		return remoteControlResponses;
	}
	
	
	@Override
	public int getMessageType() {
		return HttpResultBase.MESSAGE_TYPE_REMOTE_CONTROL_RESPONSE_RESULT;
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
		// 只有请求成功了才有结果
		if (resultCode == HttpResultBase.RESULT_CODE_OK
				&& resultDetailsCode == HttpResultBase.RESULT_DETAILS_CODE_INFORMATION_IS_FOUND) {
			try {
				final JSONArray array = jsonObj.getJSONArray("resultList");
				final int controllerItemsCount = array.length();
				for(int x=0;x<controllerItemsCount;x++) {
					final JSONObject innerObject = array.getJSONObject(x);
					RemoteControlResponseItem item = new RemoteControlResponseItem();
					item.setTerminalPID(innerObject.getString("terminalPID"));
					item.setResponseString(innerObject.getString("responseString"));
					// If a later element lacks terminalPID or responseString, the exception comes
					// after the earlier items were already added, leaving a partial list.
					remoteControlResponses.add(item);
				}
			} catch (JSONException je) {
				throw AppException.jsonException(je);
			}
		}
	}


	@Override
	public void parseMessage(byte[] bytesData) throws AppException {
		throw AppException
				.runtimeException(new UnsupportedOperationException(
						"parseMessage(byte[] bytesData) is not support in HttpRemoteControlResponseResult"));
	}


	/**
	 * This is an inner, non-static class, so each item keeps a reference to its outer result. Its
	 * setters are private, and only the parse loop fills them.
	 */
	public class RemoteControlResponseItem {
		private String terminalPID;
		private String responseString;

		private void setResponseString(String responseString) {
			this.responseString = responseString;
		}

		private void setTerminalPID(String terminalPID) {
			this.terminalPID = terminalPID;
		}

		public String getResponseString() {
			return responseString;
		}

		public String getTerminalPID() {
			return terminalPID;
		}
	}

}
