package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.objects.IInPushMessage;

/**
 * Receive-side context with a listener list that can be added to or cleared, and
 * onMessageRecieveIn as the entry point for an incoming push message.
 */
public interface IRecieveMessageProcedureContext extends IMessageProcedureContext {
    public void addMessageRecievedListener(IMessageRecieveListener recieveListener);
    public void clearMessageRecievedListener();
    public void onMessageRecieveIn(IInPushMessage inMessage);
}
