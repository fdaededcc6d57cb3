/*
 * Sends an HTTP POST whose body is the entity carried by an AppHttpParams message, then turns the
 * response body into an inbound message through parseMessage. It succeeds only for status 200 with
 * a non-empty body. Protocol and parse errors become HTTP exceptions and other I/O errors become
 * I/O exceptions.
 */
package com.evdarel.mobile.service.module.comm.http;

import android.util.Log;

import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.util.EntityUtils;

/**
 * The implementation of remote request procedure in current App.<br>
 * <p>
 * 
 */
public class AppHttpPostRequestProcedure extends AppHttpRequestProcedure {

	public AppHttpPostRequestProcedure(IBJEAMonitorAppContext context,
			AppHttpHostContext hostContext) throws AppException {
		// The superclass constructor receives the arguments before this null check runs.
		super(context, hostContext);
		if (hostContext == null || context == null) {
			throw AppException
					.argumentException("The argument \"hostContext\" is null");
		}
	}

	@Override
	protected IInPushMessage sendRequest(IOutPushMessage message)
			throws AppException {
		HttpClient httpClient = getHttpClient();

		HttpEntityEnclosingRequestBase httpPost = getPostMethod();
		// Any message type other than AppHttpParams is rejected before any network work.
		if(message instanceof AppHttpParams == false){
			throw AppException.argumentException(
					"the argument["
							+ message.getClass().getSimpleName()
							+ "]is not the instanceof AppHttpParams");
		}
		try {
			// The request body is replaced on each call by the entity the message carries.
			httpPost.setEntity(((AppHttpParams)message).getParams());
			// The target is the context's HttpHost, so the POST request from getPostMethod needs
			// only its path.
			HttpResponse response = httpClient.execute(mHostContext.getHttpHost(), httpPost);
			int code = response.getStatusLine().getStatusCode();
			// Only an exact 200 passes. Other statuses become an HTTP exception that carries the
			// code.
			if (code != 200) {
				throw  AppException.httpException(code);
			}

			String result = EntityUtils.toString(response.getEntity());
			// An empty body is treated as a failed request.
			if (result == null || result.length() == 0) {
				throw AppException.httpException(new RuntimeException("result is empty null"));
			}
			
			Log.d("AppHttpPostRequestProcedure", result);

			return parseMessage(result);
		} catch (ClientProtocolException e) {
			throw AppException.httpException(e);
		} catch (ParseException e) {
			throw AppException.httpException(e);
		} catch (IOException e) {
			throw AppException.ioException(e);
		}

	}

}
