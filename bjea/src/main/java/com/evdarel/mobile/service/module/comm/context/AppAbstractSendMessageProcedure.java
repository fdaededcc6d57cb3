/*
 * Base for send procedures: sendOutMessage notifies every listener before sending, leaves the
 * actual send to the subclass's sendMessageRightNow, then notifies every listener again with the
 * done message that call returned.
 */
package com.evdarel.mobile.service.module.comm.context;

import com.evdarel.mobile.service.spi.comm.exchange.IMessageSendListener;
import com.evdarel.mobile.service.spi.comm.exchange.ISendMessageProcedureContext;
import com.evdarel.mobile.service.spi.objects.IOutPushDoneMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.util.LinkedList;
import java.util.List;

public abstract class AppAbstractSendMessageProcedure implements ISendMessageProcedureContext {

	protected List<IMessageSendListener> messageSendListeners = new LinkedList<IMessageSendListener>();
	
	/**
	 * Implemented by subclasses; whatever it returns is passed to each listener's
	 * onAfterMessageSendOut without a null check.
	 */
	protected abstract IOutPushDoneMessage sendMessageRightNow(IOutPushMessage message);
	
	@Override
	public void addMessageSendListener(IMessageSendListener listener) {
		messageSendListeners.add(listener);
	}

	@Override
	public void clearMessageSendListener() {
		messageSendListeners.clear();
	}

	@Override
	public void sendOutMessage(IOutPushMessage messageOut) {
		
		for (IMessageSendListener listener : messageSendListeners) {
			listener.onPreMessageSendOut(this, messageOut);
		}
		
		IOutPushDoneMessage message = sendMessageRightNow(messageOut);
		
		for (IMessageSendListener listener : messageSendListeners) {
			listener.onAfterMessageSendOut(this, message);
		}
	}
}
