/*
 * Receive-side message for a ping push, with no fields. Its description is null, and its type is
 * the default shared by the other push messages.
 */
package com.evdarel.mobile.service.realiza.jacne.background.pushdata;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.module.objects.RecieveMessageInfo;

public class PingBaseMessage extends RecieveMessageInfo {

    @Override
    public String getMessageDescription() {
        return null;
    }

    @Override
    public int getMessageType() {
        return AppConstsDefine.DEFAULT_MESSAGE_TYPE;
    }
}
