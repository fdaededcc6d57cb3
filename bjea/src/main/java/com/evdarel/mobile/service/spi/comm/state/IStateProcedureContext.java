package com.evdarel.mobile.service.spi.comm.state;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.comm.IProcedureContext;
import com.evdarel.mobile.service.spi.objects.IState;

/**
 * <b>状态管理器的上下文接口定义</b>
 * <p>
 *  该接口定义了状态管理器的相关操作方法
 * </p>
 */
public interface IStateProcedureContext extends IProcedureContext {

	/**
	 * <b>增加状态</b>
	 * 
	 * @param state 被添加的<b>状态机</b>实现
	 * @see {@link IState}
	 * @throws {@link AppException}
	 */
	public void addState(IState state) throws AppException;
	
	/**
	 * <b>增加状态机的侦听器</b>
	 * 
	 * @param stateChangedListener 被添加的<b>状态改变侦听器</b>实现
	 * @see {@link IStateChangedListener}
	 * @throws {@link AppException}
	 */
	public void addStateListener
		(IStateChangedListener stateChangedListener) 
		throws AppException;
	
	/**
	 * <b>获取当前的状态机</b>
	 * 
	 * @see {@link IState}
	 * @return {@link IState}
	 */
	public IState getCurrentState();

}
