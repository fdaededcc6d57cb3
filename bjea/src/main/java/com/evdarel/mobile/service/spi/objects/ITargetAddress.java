package com.evdarel.mobile.service.spi.objects;

/**
 * <b>目标地址的定义</b>
 * <p>
 *  应用将远程交互是消息或接口等传输目的统一定义为此接口
 * </p>
 * <p>
 *  注意 : 目标地址的定义需要由应用根据目标的调用顺序和策略综合实现再上述基础参数定义后在应用层实现
 * </p>
 */
public interface ITargetAddress {
	
	/**
	 * <b>目标名称</b>
	 * 
	 * @return 如{IP / IPZone ..}
	 */
	public String getTargetName();

}
