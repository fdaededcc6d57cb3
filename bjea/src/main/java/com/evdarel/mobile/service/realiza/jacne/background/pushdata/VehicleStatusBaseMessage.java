/*
 * Receive-side message for a vehicle status push that holds a vehicle license string. Its
 * description is null, its type is the shared default, and among the callbacks here only
 * IInterestNotifier takes it.
 */
package com.evdarel.mobile.service.realiza.jacne.background.pushdata;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.module.objects.RecieveMessageInfo;

public class VehicleStatusBaseMessage extends RecieveMessageInfo {

    private String vehicleLicense;

    @Override
    public String getMessageDescription() {
        return null;
    }

    @Override
    public int getMessageType() {
        return AppConstsDefine.DEFAULT_MESSAGE_TYPE;
    }

}
