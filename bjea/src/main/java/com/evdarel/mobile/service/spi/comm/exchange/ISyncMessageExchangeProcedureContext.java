package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

/**
 * Request/response context whose listeners can be added or cleared. Its sendOutMessage may throw
 * AppException, while the send-only context's version declares none.
 */
public interface ISyncMessageExchangeProcedureContext extends IMessageProcedureContext{
    public void sendOutMessage(IOutPushMessage outMessage) throws AppException;
    public void addMessageListener(ISyncMessageExchangeListener listener);
    public void clearMessageListener();
}
