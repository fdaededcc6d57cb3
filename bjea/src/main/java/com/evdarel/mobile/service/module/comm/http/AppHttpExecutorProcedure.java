/*
 * Wraps an AppHttpRequestProcedure as a Runnable so that a thread or executor can run it.
 * Listeners, the relative URL and the parameters must be set on the wrapper before run, and each
 * setter forwards to the procedure. Parameters are wrapped as AppHttpParams, the type the POST
 * procedure requires.
 */
package com.evdarel.mobile.service.module.comm.http;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runnable that executes a remote request procedure in current App.<br>
 * <p>
 * 
 */
public class AppHttpExecutorProcedure implements Runnable {

	private AppHttpRequestProcedure mRequestProcedure;
	public AppHttpExecutorProcedure(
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
	 * An AppException from start is only printed here and is not rethrown to the running thread.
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
	 * Null or empty lists are rejected. Otherwise the name-value pairs become the procedure's
	 * AppHttpParams.
	 */
	public void setParams(
			List<NameValuePair> params) throws AppException {
		if (params == null || params.isEmpty()) {
			throw AppException
					.argumentException("The argument \"params\" is null or empty");
		}
		AppHttpParams httpParams = new AppHttpParams(params);
		mRequestProcedure.setHttpParams(httpParams);
	}

	/**
	 * The value is stored as the procedure's relative URL, not as a full address.
	 */
	public void setURL(String url) throws AppException {
		if (url == null || url.length() == 0) {
			throw AppException
					.argumentException("The argument \"relatvieURL\" is null or empty");
		}
		mRequestProcedure.setRelativeURL(url);
	}

}
