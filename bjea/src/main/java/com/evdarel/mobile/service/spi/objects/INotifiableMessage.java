package com.evdarel.mobile.service.spi.objects;

/**
 * <b>可被通知的消息接口</b>
 * <p>
 *  定义了被通知的相关信息方法
 * </p>
 * <p>
 *  注意 : 一般推送消息的数据定义需要实现此接口
 * </p>
 */
public interface INotifiableMessage {
	
	/**
	 * <b>获取消息描述</b>
	 * 
	 * @return {@link String}
	 */
	public String getMessageDescription();
	/**
	 * <b>获取消息的类型</b>
	 * 
	 * @return {@link Integer}
	 */
	public int getMessageType();

}
