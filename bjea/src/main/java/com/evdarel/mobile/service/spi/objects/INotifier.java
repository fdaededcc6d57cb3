package com.evdarel.mobile.service.spi.objects;

import android.content.Context;

/**
 * <b>对应用的消息提醒器机制实现{Service 等}</b>
 * <p>
 *  来更新应用相关的内容
 * </p>
 */
public interface INotifier {

	/**
	 * <b>通知消息中心的消息提醒器</b>
	 * 
	 * @param context
	 * @param notifiableMsg
	 */
	public void notify(Context context, INotifiableMessage notifiableMsg);
}
