/*
 * Base for synchronous exchanges: sendOutMessage notifies listeners, has the subclass send the
 * request and obtain its reply on the same thread, then hands the reply to listeners. A failed
 * send is reported to listeners rather than thrown.
 */
package com.evdarel.mobile.service.module.comm.context;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeListener;
import com.evdarel.mobile.service.spi.comm.exchange.ISyncMessageExchangeProcedureContext;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.util.LinkedList;
import java.util.List;

public abstract class AppAbstractSyncMessageExchangeProcedure implements
		ISyncMessageExchangeProcedureContext {

	protected List<ISyncMessageExchangeListener> mMessageExchangeListeners = new LinkedList<ISyncMessageExchangeListener>();
	
	/**
	 * Implemented by subclasses; runs on the caller's thread and returns the reply to the sent
	 * message.
	 */
	protected abstract IInPushMessage sendRequest(IOutPushMessage messageOut) throws AppException;

	@Override
	public void addMessageListener(ISyncMessageExchangeListener listener) {
		mMessageExchangeListeners.add(listener);
	}

	@Override
	public void clearMessageListener() {
		mMessageExchangeListeners.clear();
	}

	protected void onListenersExceptionOccured(AppException e) {
		for (ISyncMessageExchangeListener listener : mMessageExchangeListeners) {
			listener.onExceptionOccured(this, e);
		}
	}
	
	protected void onListenersPreMessageSendOut(IOutPushMessage messageOut) {
		for (ISyncMessageExchangeListener listener : mMessageExchangeListeners) {
			listener.onPreMessageSendOut(this, messageOut);
		}
	}
	
	protected void onListenersResultMessageRecieved(IInPushMessage message) {
		// A null reply produces no notification, so such a send ends with only the pre-send
		// callback having fired.
		if (message != null) {
			for (ISyncMessageExchangeListener listener : mMessageExchangeListeners) {
				listener.onResultMessageRecieved(this, message);
			}
		}
	}
	
	/**
	 * 同步发送消息。
	 * 接下来的消息收取动作由执行该发送动作的线程进行。
	 */
	@Override
	public void sendOutMessage(IOutPushMessage messageOut) throws AppException {

		// A null message is rejected before any listener is called, and unlike a send failure it
		// is thrown to the caller.
		if (messageOut == null) {
			throw AppException.runtimeException(new NullPointerException("the argument \"params\" is null"));
		}
		
		onListenersPreMessageSendOut(messageOut);
		
		IInPushMessage messageIn;
		try {
			messageIn = sendRequest(messageOut);
		} catch (AppException ae) {
			onListenersExceptionOccured(ae);
			return;
		}
		onListenersResultMessageRecieved(messageIn);
	}
}
