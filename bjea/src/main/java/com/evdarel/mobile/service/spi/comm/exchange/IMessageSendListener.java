package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.objects.IOutPushDoneMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

/**
 * Callbacks around a send, both given the sending context: one before the outgoing message goes
 * out, and one afterwards with a done message.
 */
public interface IMessageSendListener {
    public void onPreMessageSendOut(ISendMessageProcedureContext context, IOutPushMessage outMessage);
    public void onAfterMessageSendOut(ISendMessageProcedureContext context,IOutPushDoneMessage outDoneMessage);
}
