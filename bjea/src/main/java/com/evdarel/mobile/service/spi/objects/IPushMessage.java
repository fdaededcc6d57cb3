package com.evdarel.mobile.service.spi.objects;

/**
 * <b>输入及输出消息 实体</b>
 * <p>
 *  对于推送或服务的实现, 定义相应的功能规则和特征
 *  
 *  注意 : 为了支持不同消息的及时处理和异步实现, 对不同参数的泛型化规格, 为应用提供了较好的基础机制请务必实现此接口.
 *  
 * </p>
 */
public interface IPushMessage extends INotifiableMessage {
	
	/**
	 * <b>获取消息的标志</b>
	 * <p>
	 *  标志由程序内部根据消息的保存状态决定;
	 *       可能由信息的不同保存状态而变化!! 
	 * </p>
	 * 
	 * @return {@link Long}
	 */
	public long getMessageTag();
	
	/**
	 * <b>获取消息的时间</b>
	 * 
	 * @return {@link String}
	 */
	public String getMessageTime();
	
	
	/**
	 * <b>字符式(String)消息推送</b>
	 * 
	 * @return {@link Boolean}
	 */
	public boolean isStringMessage();

	/**
	 * <b>字节式(byte[])消息推送</b>
	 * 
	 * @return {@link Boolean}
	 */
	public boolean isBytesMessage();
	
}
