package com.evdarel.mobile.service.spi.objects;

/**
 * <b>状态机制的数据转移接口</b>
 * <p>
 *  该接口主要用于状态机制的相关内容数据的传输
 * </p>
 * <p>
 *  注意 : 方便用于Activity, Service等之间的传输
 * </p>
 *
 */
public interface IStateExecuteInfo extends INotifiableMessage {

}
