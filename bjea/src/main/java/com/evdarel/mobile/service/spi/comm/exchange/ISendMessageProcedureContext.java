package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

/**
 * Send-side context with listeners to add or clear. Its sendOutMessage declares no checked
 * exception, unlike the sync variant's.
 */
public interface ISendMessageProcedureContext extends IMessageProcedureContext {
    public void addMessageSendListener(IMessageSendListener sendListener);
    public void clearMessageSendListener();
    public void sendOutMessage(IOutPushMessage outMessage);
}
