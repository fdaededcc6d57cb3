/*
 * Sends an HTTP GET to the host held by the host context and turns the response body into an
 * inbound message through parseMessage. Only status 200 with a non-empty body succeeds. Every
 * other outcome becomes an AppException, with protocol and parse errors mapped to HTTP exceptions
 * and other I/O errors mapped to I/O exceptions.
 */
package com.evdarel.mobile.service.module.comm.http;

import android.util.Log;

import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * The implementation of remote request procedure in current App.<br>
 * <p>
 * 
 */
public class AppHttpGetRequestProcedure extends AppHttpRequestProcedure {

	public AppHttpGetRequestProcedure(
			BJEAMonitorAppContext bjeaMonitorAppContext,
			AppHttpHostContext appHttpHostContext) throws AppException {
		// The superclass constructor runs before this null check, so it receives the arguments
		// unchecked.
		super(bjeaMonitorAppContext, appHttpHostContext);
		if (appHttpHostContext == null || bjeaMonitorAppContext == null) {
			throw AppException
					.argumentException("The argument \"hostContext\" is null");
		}
	}

	@Override
	protected IInPushMessage sendRequest(IOutPushMessage message)
			throws AppException {
		// The outgoing message is not used. The request comes entirely from getGetMethod.
		HttpClient httpClient = getHttpClient();

		HttpGet httpGet = getGetMethod();

		HttpResponse response;
		try {
			// The target is the explicit HttpHost from the context, so the GET request carries
			// only its path.
			response = httpClient.execute(mHostContext.getHttpHost(), httpGet);
			int code = response.getStatusLine().getStatusCode();
			// Any status other than 200 fails, including other 2xx codes.
			if (code != 200) {
				throw  AppException.httpException(code);
			}

			// An empty body counts as a failure, just like a bad status.
			String result = EntityUtils.toString(response.getEntity());
			if (result == null || result.isEmpty()) {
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
