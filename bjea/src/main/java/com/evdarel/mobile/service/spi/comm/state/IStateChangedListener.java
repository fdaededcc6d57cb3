package com.evdarel.mobile.service.spi.comm.state;

import com.evdarel.mobile.service.spi.IException;
import com.evdarel.mobile.service.spi.objects.IStateExecuteResult;

/**
 * <b>状态管理器的改变动作侦听器</b>
 * <p>
 *  当相关动作发生时, 会收到此侦听器的回调接口通知.
 * </p>
 * <p>
 *  该侦听器及使用[{@link IStateProcedureContext}].addStateListener()的方式添加
 * </p>
 */
public interface IStateChangedListener {
	
	/**
	 * <b>状态发生变化时的回调</b>
	 * <p>
	 *  当任务的状态发生转移时会触发以下回调动作
	 * </p>
	 * 
	 * @param stateProcedureContext 实现者{@link IStateProcedureContext}
	 * @param result 状态管理器的任务过程定义
	 * @see {@link IStateExecuteResult}
	 */
	public void onStateChanged
		(IStateProcedureContext stateProcedureContext, IStateExecuteResult result);
	
	/**
	 * <b>返回异常事件的通知</b>
	 * <p>
	 *  当相关状态机执行过程发生异常时, 会收到如下回调动作的通知
	 * </p>
	 * 
	 * @param stateProcedureContext 实现者{@link IStateProcedureContext}
	 * @param exception 任务执行过程中引发的异常定义
	 * @see {@link IException}
	 */
	public void onExceptionOccurred
		(IStateProcedureContext stateProcedureContext, IException exception);
	
}
