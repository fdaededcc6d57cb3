/*
 * Typed layer over BJEARequestBaseHandler: pre-request calls go to onPreRequest, and results are
 * cast to T and handed to onAfterRequest. onExceptionHttpRequest stays abstract for subclasses.
 */
package com.evdarel.mobile.bjea.handlers;

import android.content.Context;

import com.evdarel.mobile.remote.results.HttpResultBase;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

public abstract class BJEATemplateRequestBaseHandler<T extends HttpResultBase> extends BJEARequestBaseHandler {
	public BJEATemplateRequestBaseHandler(Context context) {
		super(context);
	}
	
	protected abstract void onPreRequest(AppHttpParams para);
	
	protected abstract void onAfterRequest(final T result);
	
	@Override
	protected void onPreHttpRequest(AppHttpParams para) {
		this.onPreRequest(para);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onAfterHttpRequest(HttpResultBase result) {
		// A result of the wrong type, or any exception thrown by onAfterRequest, is printed and
		// swallowed here instead of reaching handleMessage.
		try {
			this.onAfterRequest((T)result);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
