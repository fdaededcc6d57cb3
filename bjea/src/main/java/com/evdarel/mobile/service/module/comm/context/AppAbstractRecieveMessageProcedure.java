/*
 * Base for receive procedures: it keeps a list of listeners and hands each incoming pushed message
 * to every one of them, passing this procedure as the source.
 */
package com.evdarel.mobile.service.module.comm.context;

import com.evdarel.mobile.service.spi.comm.exchange.IMessageRecieveListener;
import com.evdarel.mobile.service.spi.comm.exchange.IRecieveMessageProcedureContext;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;

import java.util.LinkedList;
import java.util.List;

public abstract class AppAbstractRecieveMessageProcedure implements
		IRecieveMessageProcedureContext {

	protected List<IMessageRecieveListener> messageRecieveListeners = new LinkedList<IMessageRecieveListener>();

	@Override
	public void addMessageRecievedListener(IMessageRecieveListener listener) {
		messageRecieveListeners.add(listener);
	}
	
	@Override
	public void clearMessageRecievedListener() {
		messageRecieveListeners.clear();
	}

	/**
	 * Listeners run in the order they were added, on the caller's thread; if one throws, the ones
	 * after it are not called.
	 */
	@Override
	public void onMessageRecieveIn(IInPushMessage messageIn) {
		for (IMessageRecieveListener listener : messageRecieveListeners) {
			listener.onMessageRecieved(this, messageIn);
		}
	}
}
