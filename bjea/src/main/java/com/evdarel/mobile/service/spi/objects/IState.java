package com.evdarel.mobile.service.spi.objects;

/**
 * <b>应用的服务机制状态管理器</b>
 * <p>
 *  该状态管理器需要实现由服务规格等与状态机制相关的功能实现
 * </p>
 *
 */
public interface IState extends INotifiableMessage {

	/**
	 * <b>结束当前的状态机</b>
	 */
	public void finish();
	
	/**
	 * <b>获取当前的状态ID</b>
	 * 
	 * @return {@link Integer}
	 */
	public int getStateId();
	
	/**
	 * <b>是否正在执行状态机</b>
	 * 
	 * @return {@link Boolean}
	 */
	public boolean isExecuting();
	
	/**
	 * <b>是否结束</b>
	 * 
	 * @return {@link Boolean}
	 */
	public boolean isFinished();
	
	/**
	 * <b>执行方法</b>
	 * <p>
	 *  注意 : 状态管理器在执行相关动作时务必按照相关的应用&业务场景实现.
	 * </p>
	 * 
	 * @param executeInfo {@link IStateExecuteInfo}
	 * @return {@link IStateExecuteResult}
	 */
	public IStateExecuteResult execute(IStateExecuteInfo executeInfo);
	
}
