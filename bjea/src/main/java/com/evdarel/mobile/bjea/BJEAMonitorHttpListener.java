/*
 * Binds a request handler to the HTTP listener base class and rejects a null handler with an
 * argument exception.
 */
package com.evdarel.mobile.bjea;

import com.evdarel.mobile.bjea.handlers.BJEARequestBaseHandler;
import com.evdarel.mobile.service.module.comm.http.AppHttpRequestHandlerListener;

public class BJEAMonitorHttpListener extends AppHttpRequestHandlerListener{

	/**
	 * 自定义构造函数
	 * @param handler 用户定义的Handler对象
	 */
	public BJEAMonitorHttpListener(BJEARequestBaseHandler handler) {
		// Java requires the super call to come first, so the superclass has already received the
		// handler when the null check runs.
		super(handler);
		// 检查Handler是否有效
		if(handler == null){
			// Handler无效
			throw BJEAMonitorAppException.argumentException("handler is null");
		}
	}

}
