package com.evdarel.mobile.service.module.objects.address;

import com.evdarel.mobile.service.spi.comm.IHostContext;
import com.evdarel.mobile.service.spi.objects.ITargetAddress;

/**
 * The context of a host the module talks to: its address.
 */
public class ConnectedHostContext implements IHostContext {

	private ITargetAddress mHostAddress;

	public ConnectedHostContext(ITargetAddress hostAddress) {
		mHostAddress = hostAddress;
	}

	@Override
	public ITargetAddress getHostAddress() {
		return mHostAddress;
	}
}
