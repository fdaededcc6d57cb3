package com.evdarel.mobile.service.spi.objects;

/**
 * <b>输出推送消息流的通知消息定义</b>
 * <p>
 *  当前接口实现针对于输出流已经完成的通知的定义说明
 * </p>
 */
public interface IOutPushDoneMessage extends IOutPushMessage {
	
	/**
	 * <b>获取完成码</b>
	 * <p>
	 *  由实现者决定定义编码种类规则
	 * </p>
	 * 
	 * @return {@link Integer}
	 */
	public int getDoneResultCode();

}
