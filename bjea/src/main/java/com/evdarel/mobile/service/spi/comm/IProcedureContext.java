package com.evdarel.mobile.service.spi.comm;

import com.evdarel.mobile.service.module.AppException;

/**
 * Lifecycle of a communication procedure, with start, stop and restart, any of which can fail with
 * AppException.
 */
public interface IProcedureContext {
    public void start() throws AppException;
    public void stop() throws AppException;
    public void restart() throws AppException;
}
