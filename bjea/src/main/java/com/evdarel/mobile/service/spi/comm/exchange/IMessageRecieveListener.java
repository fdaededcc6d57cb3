package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.objects.IInPushMessage;

/**
 * Callback handed the receiving context together with an incoming push message.
 */
public interface IMessageRecieveListener {
    public void onMessageRecieved(IRecieveMessageProcedureContext context,IInPushMessage inMessage);
}
