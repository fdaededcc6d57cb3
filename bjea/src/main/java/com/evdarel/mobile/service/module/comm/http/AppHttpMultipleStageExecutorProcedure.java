/*
 * Wraps a procedure as a Runnable, in the same way as AppHttpExecutorProcedure, but wraps
 * parameters as AppHttpDownloadParams. The download procedure's prepare stage casts its message to
 * that type. Listeners, the relative URL and the parameters are forwarded to the procedure and
 * must be set before run.
 */
package com.evdarel.mobile.service.module.comm.http;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.http.AppHttpDownloadParams;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The multiple stage http procedure executor <br>
 * <p>
 * 
 */
public class AppHttpMultipleStageExecutorProcedure implements Runnable {

	private AppHttpRequestProcedure mRequestProcedure;
	public AppHttpMultipleStageExecutorProcedure(
			AppHttpRequestProcedure httpRequestProcedure)
			throws AppException {
		if (httpRequestProcedure == null) {
			throw AppException
					.argumentException("The argument \"httpRequestProcedure\" is null");
		}
		mRequestProcedure = httpRequestProcedure;
	}

	public void addListener(AppHttpRequestHandlerListener listener) throws AppException{
		if (listener == null) {
			throw AppException
					.argumentException("The argument \"listener\" is null or empty");
		}
		mRequestProcedure.addMessageListener(listener);
	}
	
	public void clearAllListeners(){
		mRequestProcedure.clearMessageListener();
	}

	public String getURL() {
		return mRequestProcedure.getRelativeURL();
	}

	/**
	 * start drives whatever stages the procedure has. An AppException is only printed, not
	 * rethrown.
	 */
	@Override
	public void run() {
		try {
			mRequestProcedure.start();
		} catch (AppException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Null or empty lists are rejected. The pairs become AppHttpDownloadParams so the download
	 * prepare stage can cast them.
	 */
	public void setParams(
			List<NameValuePair> params) throws AppException {
		if (params == null || params.isEmpty()) {
			throw AppException
					.argumentException("The argument \"params\" is null or empty");
		}
		AppHttpDownloadParams httpParams = new AppHttpDownloadParams(params);
		mRequestProcedure.setHttpParams(httpParams);
	}

	/**
	 * The value is stored as the procedure's relative URL, which the download procedure appends to
	 * the host URL.
	 */
	public void setURL(String url) throws AppException {
		if (url == null || url.length() == 0) {
			throw AppException
					.argumentException("The argument \"relatvieURL\" is null or empty");
		}
		mRequestProcedure.setRelativeURL(url);
	}

}
