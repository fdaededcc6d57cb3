package com.evdarel.mobile.service.spi.objects;

import com.evdarel.mobile.service.module.AppException;

/**
 * <b>输出流的消息实体</b>
 * <p>
 *  此实体将会发往由序列化属性指定的源地址
 * </p>
 * <p>
 *  将有输出序列化机制将此实体序列化并传输到由序例化类型指定的远程地址.
 *  注意 : 通常输出目前规范实现为多个地址完成, 通常指定数据类型有利于更好的通用.
 * </p>
 */
public interface IOutPushMessage extends IPushMessage {

	/**
	 * <b>消息的远程去向{IP地址或MACID}</b>
	 * 
	 * @return {@link String}
	 */
	public String whereTo();
	
	/**
	 * <b>字符形式输出的消息实体</b>
	 * 
	 * @return {@link String}
	 * @throws {@link AppException}
	 */
	public String stringMessage() throws AppException;
	
	/**
	 * <b>字节流形式输出的消息实体</b>
	 * 
	 * @return {@link byte[]}
	 * @throws {@link AppException}
	 */
	public byte[] bytesMessage() throws AppException;
	
}
