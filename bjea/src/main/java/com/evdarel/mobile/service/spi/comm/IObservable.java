package com.evdarel.mobile.service.spi.comm;

import com.evdarel.mobile.service.spi.objects.INotifiableMessage;
import com.evdarel.mobile.service.spi.objects.INotifier;

/**
 * Observer hub: INotifier objects are registered through registNotifier, and INotifiableMessage
 * values are handed to broadcast.
 */
public interface IObservable {
    public void registNotifier(INotifier notifier);
    public void broadcast(INotifiableMessage message);
}
