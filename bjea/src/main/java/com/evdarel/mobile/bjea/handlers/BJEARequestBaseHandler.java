/*
 * Base Handler that turns HTTP-request stage messages into three callbacks, keyed on msg.what,
 * with the payload in msg.obj. Those payloads are the parameters before sending, the result on
 * arrival, or an AppException wrapped as a BJEAMonitorAppException.
 */
package com.evdarel.mobile.bjea.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.remote.results.HttpResultBase;
import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

public abstract class BJEARequestBaseHandler extends Handler {
	private Context mContext = null;

	public BJEARequestBaseHandler(Context context) {
		this.mContext = context;
	}

	protected abstract void onPreHttpRequest(AppHttpParams para);

	protected abstract void onAfterHttpRequest(HttpResultBase result);

	protected abstract void onExceptionHttpRequest(BJEAMonitorAppException e);

	@Override
	public void handleMessage(Message msg) {
		// 1: request begin, 2: request end, 3: request exception
		switch(msg.what) {
		case AppConstsDefine.ON_PRE_HTTP_REQUEST_SEND_OUT_STAGE_CODE:
			// msg.obj must be of the cast type for its stage, or a ClassCastException is thrown on
			// the handler's thread.
			this.onPreHttpRequest((AppHttpParams)msg.obj);
			break;
		case AppConstsDefine.ON_AFTER_HTTP_REQUEST_RESULT_ARRIVED_STAGE_CODE:
			this.onAfterHttpRequest((HttpResultBase)msg.obj);
			break;
		case AppConstsDefine.ON_ING_HTTP_REQUEST_EXCEPTION_STAGE_CODE:
			this.onExceptionHttpRequest(BJEAMonitorAppException.moduleException((AppException)msg.obj));
			break;
		default:
			// Messages with any other what value are ignored.
			break;
		}
	}

	public Context getContext() {
		return this.mContext;
	}
}
