/*
 * Receive-side message for an app upgrade push, taken by IInterestDataListener and
 * IInterestNotifier. It holds a forced flag, returns a null description and reports the shared
 * default message type.
 */
package com.evdarel.mobile.service.realiza.jacne.background.pushdata;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.module.objects.RecieveMessageInfo;

public class AppUpgradeBaseMessage extends RecieveMessageInfo {

    private boolean isForced;

    @Override
    public String getMessageDescription() {
        return null;
    }

    @Override
    public int getMessageType() {
        return AppConstsDefine.DEFAULT_MESSAGE_TYPE;
    }
}
