package com.evdarel.mobile.service.spi.comm.exchange;

import com.evdarel.mobile.service.spi.comm.IProcedureContext;

/**
 * Adds no members to IProcedureContext and is the common base of the send, receive and sync
 * message contexts.
 */
public interface IMessageProcedureContext extends IProcedureContext{
}
