/*
 * Result of a state execution, giving next, done and result codes.
 */
package com.evdarel.mobile.service.spi.objects;

/**
 * <b>状态机制的数据转移接口</b>
 * 
 */
public interface IStateExecuteResult extends IStateExecuteInfo {

	public int getNextStateId();
	
	public int getDoneStateId();
	
	public int getResultCode();
}
