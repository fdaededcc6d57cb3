/*
 * Receive-side message for a notice push with no fields of its own. It returns a null description
 * and the same default type as the other push messages, so the type alone does not tell it apart.
 */
package com.evdarel.mobile.service.realiza.jacne.background.pushdata;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.module.objects.RecieveMessageInfo;

public class NoticeBaseMessage extends RecieveMessageInfo {

    @Override
    public String getMessageDescription() {
        return null;
    }

    @Override
    public int getMessageType() {
        return AppConstsDefine.DEFAULT_MESSAGE_TYPE;
    }

}
