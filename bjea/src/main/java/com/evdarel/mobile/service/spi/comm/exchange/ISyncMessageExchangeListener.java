package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.IException;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

/**
 * Callbacks for a request/response exchange, each given the sync context. They run before the
 * outgoing message is sent, when the result message arrives, and when an error occurs.
 */
public interface ISyncMessageExchangeListener {
    public void onPreMessageSendOut(ISyncMessageExchangeProcedureContext context,IOutPushMessage outMessage);
    public void onResultMessageRecieved(ISyncMessageExchangeProcedureContext context,IInPushMessage inMessage);
    public void onExceptionOccured(ISyncMessageExchangeProcedureContext context,IException exception);
}
