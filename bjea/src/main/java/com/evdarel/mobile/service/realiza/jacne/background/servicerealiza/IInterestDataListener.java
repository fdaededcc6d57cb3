package com.evdarel.mobile.service.realiza.jacne.background.servicerealiza;

import com.evdarel.mobile.service.realiza.jacne.background.pushdata.AppUpgradeBaseMessage;
import com.evdarel.mobile.service.realiza.jacne.background.pushdata.NoticeBaseMessage;
import com.evdarel.mobile.service.realiza.jacne.background.pushdata.PingBaseMessage;

/**
 * Callbacks for the kinds of push message a client cares about.
 */
public  interface IInterestDataListener {

    void onPingMessageArrived(PingBaseMessage msg);

    void onNoticeMessageArrived(NoticeBaseMessage msg);

    void onUpgradeMessageArrived(AppUpgradeBaseMessage msg);

    /**
     * Unlike the other three callbacks, the vehicle callback receives no message object.
     */
    void onVehicleMessageArrived();

}
