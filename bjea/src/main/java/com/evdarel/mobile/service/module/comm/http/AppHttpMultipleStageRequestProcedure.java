package com.evdarel.mobile.service.module.comm.http;

import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;
import com.evdarel.mobile.remote.results.HttpMultipleStageMessageBaseInfo;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

/**
 * The implementation of multiple stage request procedure in current App.<br>
 * <p>
 * 
 */
public abstract class AppHttpMultipleStageRequestProcedure extends
		AppHttpRequestProcedure {

	

	public AppHttpMultipleStageRequestProcedure(
			IBJEAMonitorAppContext bjeaMonitorAppContext,
			AppHttpHostContext appHttpHostContext) throws AppException {
		super(bjeaMonitorAppContext,appHttpHostContext);
		

	}
	
	/**
	 * It is the procedure for the preparation of multiple http request<br>
	 * 
	 * @param message
	 *            the parameter of multiple http request
	 * @return the result of preparation to notify listeners
	 * @throws AppException
	 */
	protected abstract HttpMultipleStageMessageBaseInfo prepareMultipleRequest(IOutPushMessage message)
			throws AppException;

	/**
	 * It is the procedure for the doing of multiple http request<br>
	 * 
	 * @param message
	 *            the parameter of multiple http request
	 * @param preStageResult
	 *            the result of previous stage <br>
	 * @return the result of next stage to notify listeners
	 * @throws AppException
	 */
	protected abstract HttpMultipleStageMessageBaseInfo doingMultipleRequest(IOutPushMessage message,
			HttpMultipleStageMessageBaseInfo preStageResult) throws AppException;

	/**
	 * It is the procedure for the completion of multiple http request<br>
	 * 
	 * @param message
	 *            the parameter of multiple http request
	 * @return the final stage result
	 * @throws AppException
	 */
	protected abstract HttpMultipleStageMessageBaseInfo doneMultipleRequest(IOutPushMessage message)
			throws AppException;

	@Override
	protected IInPushMessage sendRequest(IOutPushMessage message)
			throws AppException {
		HttpMultipleStageMessageBaseInfo preStageResult = null;

		try {
			preStageResult = prepareMultipleRequest(message);
			while (true) {
				onListenersResultMessageRecieved(preStageResult);
				if (preStageResult == null || preStageResult.isDone()) {
					break;
				}

				preStageResult = doingMultipleRequest(message, preStageResult);

			}

		} catch (AppException e) {
			doneMultipleRequest(message);
			throw e;
		}
		return doneMultipleRequest(message);

	}
}
