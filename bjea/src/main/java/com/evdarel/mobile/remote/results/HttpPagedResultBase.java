/*
 * Adds paging data to a result: after the base reads the result codes, the page number, page size
 * and total item count are read, but only for an OK result with information found.
 */
package com.evdarel.mobile.remote.results;

import com.evdarel.mobile.service.module.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpPagedResultBase extends HttpResultBase {
	/**
	 * All three stay -1 unless that condition held, so -1 means no paging data was parsed.
	 */
	private int pageNo = -1;
	private int totalItemCount = -1;
	private int pageSize = -1;

	protected HttpPagedResultBase() {
	}
	
	private void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	private void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	private void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}
	
	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}
	
	@Override
	protected void parseMessage(JSONObject jsonObj) throws AppException {
		super.parseMessage(jsonObj);
		// 只有请求成功了才有结果
		if (resultCode == HttpResultBase.RESULT_CODE_OK
				&& resultDetailsCode == HttpResultBase.RESULT_DETAILS_CODE_INFORMATION_IS_FOUND) {
			try {
				setPageNo(jsonObj.getInt("pageNo"));
				// The JSON key is itemCount; if any of these three keys is missing, the parse
				// throws, wrapped as an AppException.
				setTotalItemCount(jsonObj.getInt("itemCount"));
				setPageSize(jsonObj.getInt("pageSize"));
			} catch (JSONException je) {
				throw AppException.jsonException(je);
			}
		}
	}
}
