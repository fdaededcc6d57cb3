package com.evdarel.mobile.service.module.objects;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the messages pushed to the module: a parsed message records the time it arrived;
 * subclasses give the type and the description.
 */
public abstract class RecieveMessageInfo implements IInPushMessage {

	private String mMessageTime;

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
	public String whereFrom() {
		return "WEBServer";
	}

	@Override
	public void parseMessage(String stringMessage) throws AppException {
		mMessageTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	@Override
	public void parseMessage(byte[] bytesMessage) throws AppException {
		parseMessage(new String(bytesMessage, java.nio.charset.Charset.forName("UTF-8")));
	}
}
