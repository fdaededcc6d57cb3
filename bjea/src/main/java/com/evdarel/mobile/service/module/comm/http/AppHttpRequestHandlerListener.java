/*
 * Turns exchange-listener callbacks into Handler messages. Each callback posts one new Message
 * whose "what" is a stage code and whose "obj" is the exception or the message, so the Handler's
 * thread receives the events. The exchange context passed to callbacks is not forwarded.
 */
package com.evdarel.mobile.service.module.comm.http;

import android.os.Handler;
import android.os.Message;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.spi.IException;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeListener;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeProcedureContext;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

/**
 * The listener that forwards request events to a handler.<br>
 * <p>
 * 
 */
public abstract class AppHttpRequestHandlerListener implements ISyncMessageExchangeListener {
	/**
	 * Messages go to this handler's looper thread, not to the thread that raised the callback.
	 */
	protected Handler mHandler;
	public AppHttpRequestHandlerListener(Handler handler) {
		this.mHandler = handler;
		
	}

	/**
	 * A fresh Message is built for each event, and the caller's thread does not wait for the
	 * handler to process it.
	 */
	private void sendMessage(int code, Object obj){
		Message message = new Message();
		message.what = code;
		message.obj = obj;
		mHandler.sendMessage(message);
	}
	
	
	// message codes: 1 = pre send out, 2 = result, 3 = exception
	@Override
	public void onExceptionOccured(
			ISyncMessageExchangeProcedureContext context,
			IException e) {
		// The obj carries the IException, so the receiver can inspect the failure.
		sendMessage(AppConstsDefine.ON_ING_HTTP_REQUEST_EXCEPTION_STAGE_CODE, e);
	}

	@Override
	public void onPreMessageSendOut(
			ISyncMessageExchangeProcedureContext context,
			IOutPushMessage message) {
		sendMessage(AppConstsDefine.ON_PRE_HTTP_REQUEST_SEND_OUT_STAGE_CODE, message);
	}

	@Override
	public void onResultMessageRecieved(
			ISyncMessageExchangeProcedureContext context,
			IInPushMessage message) {
		// For multiple-stage procedures this fires once per stage result, with the stage's result
		// object as obj.
		sendMessage(AppConstsDefine.ON_AFTER_HTTP_REQUEST_RESULT_ARRIVED_STAGE_CODE, message);
	}
	
}
