package com.evdarel.mobile.service.spi.comm;

import com.evdarel.mobile.service.spi.objects.ITargetAddress;

/**
 * Gives the target address of one host, as returned in the array from
 * IBackgroundService.getHostsContext.
 */
public interface IHostContext {
    public ITargetAddress getHostAddress();
}
