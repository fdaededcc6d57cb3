package com.evdarel.mobile.service.spi;

/**
 * Gives a readable description of an error, as passed to
 * ISyncMessageExchangeListener.onExceptionOccured.
 */
public interface IException {
    public String getDescription();
}
