/*
 * Base of the HTTP exchange procedures: it holds the app context, which gives the cookie and user
 * agent, and the host context, which holds the relative URL. start() passes the current parameters
 * to the inherited exchange, and subclasses build their requests with getGetMethod or
 * getPostMethod. Each builder goes through prepare, which sets the headers and records the
 * request, so stop() can abort the last one prepared. parseMessage turns a JSON reply into the
 * result object whose message type equals the reply's object type. The relative URL is read and
 * written in the host context, so a change reaches everything that shares that context.
 */
package com.evdarel.mobile.service.module.comm.http;

import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;
import com.evdarel.mobile.remote.results.HttpAutoSummariesResult;
import com.evdarel.mobile.remote.results.HttpAutoSummaryResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummariesResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.remote.results.HttpMakeMaskedSmsResult;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.remote.results.HttpResultBase;
import com.evdarel.mobile.remote.results.HttpSendTerminalCommandResult;
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.remote.results.HttpUpgradeInfoResult;
import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.comm.context.AppAbstractSyncMessageExchangeProcedure;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;
import com.evdarel.mobile.service.module.utilities.http.AppHttpUtility;
import com.evdarel.mobile.service.spi.objects.IInPushMessage;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the HTTP request procedures: one request with the current parameters to the host's
 * current relative URL, run synchronously by {@link #start()}; the reply is parsed into the
 * result class of its object type.
 */
public abstract class AppHttpRequestProcedure extends AppAbstractSyncMessageExchangeProcedure {

	protected IBJEAMonitorAppContext mAppContext;
	protected AppHttpHostContext mHostContext;
	private AppHttpParams mHttpParams;
	/**
	 * The last request built through prepare, kept so stop() can abort it.
	 */
	private HttpRequestBase mCurrentRequest;

	public AppHttpRequestProcedure(IBJEAMonitorAppContext context, AppHttpHostContext hostContext)
			throws AppException {
		mAppContext = context;
		mHostContext = hostContext;
	}

	public String getRelativeURL() {
		return mHostContext.getRelativeURL();
	}

	public void setRelativeURL(String relativeURL) {
		mHostContext.setRelativeURL(relativeURL);
	}

	public void setHttpParams(AppHttpParams httpParams) {
		mHttpParams = httpParams;
	}

	@Override
	public void start() throws AppException {
		// The parameters are null until setHttpParams is called.
		sendOutMessage(mHttpParams);
	}

	/**
	 * Aborts the request in flight, if any.
	 */
	@Override
	public void stop() throws AppException {
		// Read once into a local, so the null check and the abort act on the same request even if
		// another thread prepares a new one in between.
		HttpRequestBase request = mCurrentRequest;
		if (request != null) {
			request.abort();
		}
	}

	@Override
	public void restart() throws AppException {
		// Aborts the current request and then sends again with the current parameters.
		stop();
		start();
	}

	protected HttpClient getHttpClient() {
		// Builds a new client on each call.
		return new DefaultHttpClient();
	}

	protected HttpEntityEnclosingRequestBase getPostMethod() {
		// The POST goes to the bare relative URL, and its headers come from prepare.
		HttpPost post = new HttpPost(getRelativeURL());
		prepare(post);
		return post;
	}

	/**
	 * A GET request carrying the current parameters as its query.
	 */
	protected HttpGet getGetMethod() throws AppException {
		String query = (mHttpParams == null ? "" : mHttpParams.stringMessage());
		// Null or empty parameters give the bare URL; a query "a=1" gives the URL followed by
		// "?a=1".
		HttpGet get = new HttpGet(query.length() == 0 ? getRelativeURL() : getRelativeURL() + "?" + query);
		prepare(get);
		return get;
	}

	private void prepare(HttpRequestBase request) {
		// Each request carries the app's current cookie and user agent, and prepare records it as
		// the one stop() aborts.
		request.setHeader("Cookie", mAppContext.getCookie());
		request.setHeader("User-Agent", AppHttpUtility.getUserAgent(mAppContext));
		mCurrentRequest = request;
	}

	/**
	 * Builds the result class whose message type is the reply's object type, and lets it parse
	 * the reply.
	 */
	protected IInPushMessage parseMessage(String message) throws AppException {
		try {
			// Reads the type from the nested result object; a missing key or a non-number throws
			// JSONException, which is wrapped below.
			int objectType = new JSONObject(message)
					.getJSONObject(RemoteConstsDefine.RESULT_OBJECT_NAME)
					.getInt(RemoteConstsDefine.RESULT_OBJECT_TYPE_NAME);
			// New instances are built on every call, and the first one whose message type matches
			// is parsed and returned, so list order decides if two share a type.
			for (HttpResultBase result : new HttpResultBase[] { new HttpLoginResult(),
					new HttpAutoSummaryResult(), new HttpAutoSummariesResult(),
					new HttpJACTerminalUploadSummaryResult(), new HttpJACTerminalUploadSummariesResult(),
					new HttpUpgradeInfoResult(), new HttpMakeMaskedSmsResult(), new HttpSimpleResult(),
					new HttpSendTerminalCommandResult(), new HttpRemoteControlResponsesResult() }) {
				if (result.getMessageType() == objectType) {
					result.parseMessage(message);
					return result;
				}
			}
			// A type that no result class claims is reported with its number in the exception
			// text.
			throw AppException.jsonException(new JSONException("no result for objectType " + objectType));
		} catch (JSONException e) {
			throw AppException.jsonException(e);
		}
	}
}
