/*
 * Exercises BJEAMonitorExecutor against a server at localhost port 8080. setUp must run before the
 * tests. It creates the context, sets its login name to "testuser" (so its cookie is
 * "username=testuser") and builds the executor the tests call.
 */
package com.evdarel.mobile.bjea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

public class BJEAMonitorExecutorTest{

	/**
	 * Both fields stay null until setUp runs.
	 */
	private BJEAMonitorAppContext _appContext;
	private BJEAMonitorExecutor _bjeaMonitorExecutor;
	/**
	 * Builds fresh objects on each call, so no state carries over between tests that call it.
	 */
	public void setUp() {
		_appContext = new BJEAMonitorAppContext();
		// Without a login name, the context's cookie would be empty.
		_appContext.setLoginName("testuser");
		_bjeaMonitorExecutor = new BJEAMonitorExecutor(_appContext,"localhost",8080);
	}
	
	public void tearDown() {
		
	}

	public void testBJEAMonitorExecutorBJEAMonitorAppContext() {
		
		fail("Not yet implemented");
	}

	public void testBJEAMonitorExecutorBJEAMonitorAppContextStringInt() {
		fail("Not yet implemented");
	}

	public void testSendLoginRequest() {
		fail("Not yet implemented");
	}

	public void testSendDownloadResourceRequest() {
		fail("Not yet implemented");
	}

	public void testSendRequestAutoSummaryById() {
		fail("Not yet implemented");
	}

	public void testSendRequestAutoSummaryByTerminalPID() {
		fail("Not yet implemented");
	}

	public void testSendRequestUpgradeInfo() {
		fail("Not yet implemented");
	}

	public void testSendRequestAutoSummaryByLicense() {
		fail("Not yet implemented");
	}

	public void testSendRequestAutoSummaryLikeTerminalPID() {
		fail("Not yet implemented");
	}

	public void testSendRequestAutoSummaryLikeLicense() {
		fail("Not yet implemented");
	}

	public void testSendRequestJACHistoryUploadSummariesByAutoIdCANMessageTypeBetweenTime() {
		fail("Not yet implemented");
	}

	public void testSendRequestJACHistoryUploadSummariesByAutoIdBetweenTime() {
		fail("Not yet implemented");
	}

	public void testSendRequestJACHistoryUploadSummariesByAutoLicense() {
		fail("Not yet implemented");
	}

	public void testSendRequestJACHistoryUploadSummariesByAutoLicenseCANMessageType() {
		fail("Not yet implemented");
	}

	public void testSendRequestJACHistoryUploadSummariesByTerminalPID() {
		fail("Not yet implemented");
	}

	public void testSendRequestJACHistoryUploadSummariesByTerminalPIDCANMessageType() {
		fail("Not yet implemented");
	}

	public void testSendRequestJACLatestUploadSummaryByAutoLicense() {
	}

	public void testSendRequestJACLatestUploadSummaryByTerminalPID() {
		fail("Not yet implemented");
	}

	/**
	 * Requests the latest uploaded summary for auto id 6000; the assertions sit in the handler
	 * callbacks.
	 */
	public void testSendRequestJACLatestUploadSummaryByAutoId(){
		
		// The anonymous handler overrides three hooks. onPreRequest leaves the parameters alone,
		// onAfterRequest receives the result, and onExceptionHttpRequest turns any request error
		// into a test failure.
		BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(_appContext){

			@Override
			protected void onPreRequest(AppHttpParams param) {
					}
			@Override
			protected void onAfterRequest(
					HttpJACTerminalUploadSummaryResult result) {
				System.out.println(result);
				// Passes only if the summary's charge plugin status is 2. The result is printed
				// first, so the whole object is visible when the assertion fails.
				assertEquals(2,result.getChargePluginStatus());
			}
			@Override
			protected void onExceptionHttpRequest(BJEAMonitorAppException e) {
				fail(e.toString());
			}
			
		};
		
		_bjeaMonitorExecutor.sendRequestJACLatestUploadSummaryByAutoId(6000L, handler);
		
	}
	
	public void testSendTerminalRecallCommandRequest() {
		fail("Not yet implemented");
	}

}
