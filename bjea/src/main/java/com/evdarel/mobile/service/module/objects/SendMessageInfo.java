package com.evdarel.mobile.service.module.objects;

import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the messages the module sends out. The time is the moment the message was built;
 * subclasses give the type, the description and the bodies.
 */
public abstract class SendMessageInfo implements IOutPushMessage {

	private final String mMessageTime;

	protected SendMessageInfo() {
		mMessageTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	@Override
	public long getMessageTag() {
		return -1;
	}

	@Override
	public String getMessageTime() {
		return mMessageTime;
	}

	@Override
	public boolean isStringMessage() {
		return true;
	}

	@Override
	public boolean isBytesMessage() {
		return false;
	}

	@Override
	public String whereTo() {
		return "WEBServer";
	}

	@Override
	public String toString() {
		return getMessageDescription();
	}
}
