/*
 * Controls the background service: start it plainly or with a driver license and password, stop or
 * restart it, and query its hosts and current state.
 */
package com.evdarel.mobile.service.realiza.jacne.background.servicerealiza;

import com.evdarel.mobile.service.module.objects.StateExecuteBaseResult;
import com.evdarel.mobile.service.spi.comm.IHostContext;

public interface IBackgroundService {

    void start();

    void startWithUser(String driverLicense, String password);

    void stop();

    void restart();

    IHostContext[] getHostsContext();

    StateExecuteBaseResult getCurrentServiceStatusInfo();

}
