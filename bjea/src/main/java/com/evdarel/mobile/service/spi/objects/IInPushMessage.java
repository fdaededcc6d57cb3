package com.evdarel.mobile.service.spi.objects;

import com.evdarel.mobile.service.module.AppException;

/**
 * <b>输入流的消息实体</b>
 * <p>
 *  消息实体来自于远程
 * </p>
 * <p>
 *  将有输入序列化机制按照需求将不同的消息实体解析到此接口的实现
 *  注意 : 通常解析数据需要按照序列化指定的数据类型解析, 可以更好的保证组件化和通用性.
 * </p>
 */
public interface IInPushMessage extends IPushMessage {
	
	/**
	 * <b>消息的远程来源{IP地址或MACID}</b>
	 * 
	 * @return {@link String}
	 */
	public String whereFrom();

	/**
	 * <b>字符流的消息解析接口</b>
	 * 
	 * @param stringMessage 字符流待解析的消息源
	 * @throws {@link AppException}
	 */
	void parseMessage(String stringMessage) throws AppException;
	
	/**
	 * <b>字节流的消息解析接口</b>
	 * 
	 * @param bytesMessage 字节流待解析的消息源
	 * @throws {@link AppException}
	 */
	void parseMessage(byte[] bytesMessage) throws AppException;
	
}
