package com.evdarel.mobile.service.realiza.jacne.background.servicerealiza;

import com.evdarel.mobile.service.module.objects.StateExecuteBaseResult;
import com.evdarel.mobile.service.realiza.jacne.background.pushdata.AppUpgradeBaseMessage;
import com.evdarel.mobile.service.realiza.jacne.background.pushdata.NoticeBaseMessage;
import com.evdarel.mobile.service.realiza.jacne.background.pushdata.PingBaseMessage;
import com.evdarel.mobile.service.realiza.jacne.background.pushdata.VehicleStatusBaseMessage;
import com.evdarel.mobile.service.spi.comm.exchange.IMessageProcedureContext;

/**
 * Notifies interested parties about push messages and server state, each call carrying the message
 * procedure context the data came through.
 */
public interface IInterestNotifier {

    void notifyPingMessageArrived(IMessageProcedureContext context, PingBaseMessage msg);

    void notifyNoticeMessageArrived(IMessageProcedureContext context, NoticeBaseMessage msg);

    void notifyAppUpgradeMessageArrived(IMessageProcedureContext context, AppUpgradeBaseMessage msg);

    /**
     * The notifier takes a vehicle status message, while the data listener's vehicle callback
     * takes none.
     */
    void notifyVehicleStatusMessageArrived(IMessageProcedureContext context, VehicleStatusBaseMessage msg);

    /**
     * Server status changes arrive as a StateExecuteBaseResult, the same type that
     * IBackgroundService reports as its current status.
     */
    void notifyServerStatusChanged(IMessageProcedureContext context,
            StateExecuteBaseResult msg);
}
