/*
 * Drives each BJEAMonitorExecutor request under Robolectric against a local MonitoringServer
 * loaded from a data file, and checks the fields, result codes and failures each request gives.
 * setUp starts the server and sets the address property before building the executor, because
 * HttpTargetAddress reads that property in its constructor. Each test waits through
 * Recorder.await, which sleeps and idles the main looper in turn until a callback has run. Where a
 * reply the server never sends is needed, answering starts a JDK HttpServer that writes fixed
 * bytes and points a new executor at it. Requests within one test share the server's state, such
 * as a changed password.
 */
package com.evdarel.mobile.bjea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpAutoSummariesResult;
import com.evdarel.mobile.remote.results.HttpAutoSummaryResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummariesResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.remote.results.HttpMakeMaskedSmsResult;
import com.evdarel.mobile.remote.results.HttpRecieveDownloadResultInfo;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.remote.results.HttpResultBase;
import com.evdarel.mobile.remote.results.HttpSendTerminalCommandResult;
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.remote.results.HttpUpgradeInfoResult;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MonitoringServer;

/** Each kind of executor request against the monitoring server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExecutorRequestsTest {

	/**
	 * A relative path, resolved against the working directory, so the tests must run from a
	 * directory whose parent holds stubs.
	 */
	public static final File DATA = new File("../stubs/monitoring-data.txt");

	private MonitoringServer server;
	/**
	 * Created only by answering; tearDown stops it when present.
	 */
	private HttpServer other;
	private BJEAMonitorAppContext context;
	private BJEAMonitorExecutor executor;

	/** Records the three callbacks; await() runs the main looper until the request ends. */
	public static class Recorder<T extends HttpResultBase> extends BJEATemplateRequestBaseHandler<T> {
		/**
		 * Set by onPreRequest; requestArgumentsAreChecked expects it to stay null when every call
		 * is rejected.
		 */
		AppHttpParams params;
		/**
		 * A list rather than one field because a download calls onAfterRequest once per stage.
		 */
		final List<T> results = new ArrayList<T>();
		BJEAMonitorAppException error;

		/**
		 * Every handler is built on the Robolectric application.
		 */
		public Recorder() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		protected void onPreRequest(AppHttpParams para) {
			params = para;
		}

		@Override
		protected void onAfterRequest(T result) {
			results.add(result);
		}

		@Override
		protected void onExceptionHttpRequest(BJEAMonitorAppException e) {
			error = e;
		}

		/**
		 * Up to 500 rounds of 20 ms, about 10 s: each sleep lets the request thread work, each
		 * idle runs callbacks posted to the main looper. Once a result or an error exists it
		 * returns at once, so repeated calls on one handler give the same last result with no new
		 * waiting; it returns null after an error or a timeout.
		 */
		public T await() throws InterruptedException {
			for (int i = 0; i < 500 && results.isEmpty() && error == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return results.isEmpty() ? null : results.get(results.size() - 1);
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 is passed and the actual port is read back with getPort for the address property.
		server = new MonitoringServer(0, DATA);
		// Must come before the executor is built: HttpTargetAddress reads this property in its
		// constructor and splits it at the last colon.
		System.setProperty(HttpTargetAddress.ADDRESS_SETTING, "127.0.0.1:" + server.getPort());
		// The cast fails unless the test application is a BJEAMonitorAppContext.
		context = (BJEAMonitorAppContext) RuntimeEnvironment.getApplication();
		executor = new BJEAMonitorExecutor(context);
	}

	@After
	public void tearDown() {
		// Clearing the property lets later code use the host and port it is given.
		System.clearProperty(HttpTargetAddress.ADDRESS_SETTING);
		server.stop();
		if (other != null) {
			other.stop(0);
		}
	}

	/** An executor whose server answers every request with the body, sent without a content length. */
	private BJEAMonitorExecutor answering(byte[] body) throws Exception {
		// Only one extra server is kept; a second call stops the first before replacing it.
		if (other != null) {
			other.stop(0);
		}
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			// With the JDK server a response length of 0 means chunked transfer, so the body goes
			// out with no Content-Length header.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		other.start();
		// A new executor is returned after the property changes, since the address is read when
		// HttpTargetAddress is built; the executor field is not reassigned.
		System.setProperty(HttpTargetAddress.ADDRESS_SETTING, "127.0.0.1:" + other.getAddress().getPort());
		return new BJEAMonitorExecutor(context);
	}

	private HttpLoginResult login(String name, String password) throws Exception {
		Recorder<HttpLoginResult> handler = new Recorder<HttpLoginResult>();
		executor.sendLoginRequest(name, password, handler);
		return handler.await();
	}

	@Test
	public void loginAndPasswordChange() throws Exception {
		// A matching name and password give result code 1 and details code 4, with the user's name
		// and ids filled in.
		HttpLoginResult ok = login("zhangsan", "123456");
		assertEquals(1, ok.getResultCode());
		assertEquals(4, ok.getResultDetailsCode());
		assertEquals("张三", ok.getRealName());
		assertEquals(101, ok.getUserId());
		assertEquals(6001, ok.getMobileAutoId());
		// A wrong password and an unknown name both give details code 5.
		assertEquals(5, login("zhangsan", "654321").getResultDetailsCode());
		assertEquals(5, login("nobody", "123456").getResultDetailsCode());
		// This account gives result code 0 here and result code 1 once its password has been
		// changed below.
		assertEquals(0, login("lisi", "111111").getResultCode());

		Recorder<HttpLoginResult> change = new Recorder<HttpLoginResult>();
		// The change stays on the server for the rest of the test: the new password logs in, the
		// old one gets details code 5, and a second change given the old password fails with 5.
		executor.sendModifyPasswordRequest("lisi", "111111", "222222", change);
		assertEquals(4, change.await().getResultDetailsCode());
		assertEquals(1, login("lisi", "222222").getResultCode());
		assertEquals(5, login("lisi", "111111").getResultDetailsCode());

		Recorder<HttpLoginResult> wrongOld = new Recorder<HttpLoginResult>();
		executor.sendModifyPasswordRequest("lisi", "111111", "333333", wrongOld);
		assertEquals(5, wrongOld.await().getResultDetailsCode());

		Recorder<HttpLoginResult> unwrapped = new Recorder<HttpLoginResult>();
		// The body has no typedObject, so no result is delivered; the request ends through
		// onExceptionHttpRequest instead.
		answering("{\"resultTypper\":{\"objectType\":1}}".getBytes("UTF-8"))
				.sendLoginRequest("zhangsan", "123456", unwrapped);
		assertNull(unwrapped.await());
		assertNotNull(unwrapped.error);
	}

	@Test
	public void databaseFailuresGiveCodes53And51() throws Exception {
		String data = new String(Files.readAllBytes(server.getDatabase().toPath()), "UTF-8");
		// Making a userId non-numeric gives details code 51; deleting the database file afterwards
		// gives 53. Corrupting comes first, since nothing is left to edit once the file is gone.
		Files.write(server.getDatabase().toPath(), data.replace("userId=101", "userId=x101").getBytes("UTF-8"));
		assertEquals(51, login("zhangsan", "123456").getResultDetailsCode());
		server.getDatabase().delete();
		assertEquals(53, login("zhangsan", "123456").getResultDetailsCode());
	}

	@Test
	public void vehicleSummariesAndPagedLists() throws Exception {
		Recorder<HttpAutoSummaryResult> byId = new Recorder<HttpAutoSummaryResult>();
		executor.sendRequestAutoSummaryById(6001, byId);
		assertEquals("皖A 10001", byId.await().getAutoLicense());
		// These repeated await calls return the same stored result without another request.
		assertEquals("30400001", byId.await().getTerminalPID());
		assertEquals("13800000001", byId.await().getSimCode());

		Recorder<HttpAutoSummaryResult> byLicense = new Recorder<HttpAutoSummaryResult>();
		executor.sendRequestAutoSummaryByLicense("皖A 10002", byLicense);
		assertEquals(6002, byLicense.await().getAutoID());
		Recorder<HttpAutoSummaryResult> byTerminal = new Recorder<HttpAutoSummaryResult>();
		executor.sendRequestAutoSummaryByTerminalPID("30400003", byTerminal);
		assertEquals(6003, byTerminal.await().getAutoID());
		Recorder<HttpAutoSummaryResult> unknown = new Recorder<HttpAutoSummaryResult>();
		executor.sendRequestAutoSummaryById(9999, unknown);
		assertEquals(5, unknown.await().getResultDetailsCode());
		Recorder<HttpAutoSummaryResult> one = new Recorder<HttpAutoSummaryResult>();
		Recorder<HttpAutoSummaryResult> two = new Recorder<HttpAutoSummaryResult>();
		// Both requests are in flight together; awaiting the second first checks that each reply
		// reaches its own handler.
		executor.sendRequestAutoSummaryById(6001, one);
		executor.sendRequestAutoSummaryById(6002, two);
		assertEquals("皖A 10002", two.await().getAutoLicense());
		assertEquals("皖A 10001", one.await().getAutoLicense());

		// Like-searches depend on the login name set on the context: the same empty pattern gives
		// 12 vehicles here and 1 for the account set below.
		context.setLoginName("zhangsan");
		Recorder<HttpAutoSummariesResult> first = new Recorder<HttpAutoSummariesResult>();
		// The arguments are page number, page size and a flag: with the flag true the total comes
		// back as 12, with it false as -1.
		executor.sendRequestAutoSummaryLikeLicense("", new BJEAPageRequestArgument(1, 10, true), first);
		assertEquals(10, first.await().getAutoSummariesList().size());
		assertEquals(12, first.await().getTotalItemCount());
		Recorder<HttpAutoSummariesResult> second = new Recorder<HttpAutoSummariesResult>();
		// Page 2 of size 10 holds the remaining 12 - 10 = 2 items; page 3 starts past the end and
		// gives details code 5.
		executor.sendRequestAutoSummaryLikeLicense("", new BJEAPageRequestArgument(2, 10, false), second);
		assertEquals(2, second.await().getAutoSummariesList().size());
		assertEquals("皖A 10012", second.await().getAutoSummariesList().get(1).getAutoLicense());
		assertEquals(-1, second.await().getTotalItemCount());
		Recorder<HttpAutoSummariesResult> past = new Recorder<HttpAutoSummariesResult>();
		executor.sendRequestAutoSummaryLikeLicense("", new BJEAPageRequestArgument(3, 10, false), past);
		assertEquals(5, past.await().getResultDetailsCode());

		Recorder<HttpAutoSummariesResult> likeTerminal = new Recorder<HttpAutoSummariesResult>();
		executor.sendRequestAutoSummaryLikeTerminalPID("3040001", new BJEAPageRequestArgument(), likeTerminal);
		assertEquals(3, likeTerminal.await().getTotalItemCount());

		context.setLoginName("lisi");
		Recorder<HttpAutoSummariesResult> others = new Recorder<HttpAutoSummariesResult>();
		executor.sendRequestAutoSummaryLikeLicense("", new BJEAPageRequestArgument(), others);
		assertEquals("皖B 20001", others.await().getAutoSummariesList().get(0).getAutoLicense());
		assertEquals(1, others.await().getTotalItemCount());
	}

	@Test
	public void latestAndHistoryReports() throws Exception {
		Recorder<HttpJACTerminalUploadSummaryResult> latest = new Recorder<HttpJACTerminalUploadSummaryResult>();
		// The latest report by vehicle id; the license and terminal forms follow, and terminal
		// 30400005 gives details code 5.
		executor.sendRequestJACLatestUploadSummaryByAutoId(6001, latest);
		assertEquals("2026-12-17 07:45:00", latest.await().getUploadTime());
		assertEquals(80, latest.await().getCurrentSOC());
		assertEquals(1, latest.await().getChargePluginStatus());
		Recorder<HttpJACTerminalUploadSummaryResult> byLicense = new Recorder<HttpJACTerminalUploadSummaryResult>();
		executor.sendRequestJACLatestUploadSummaryByAutoLicense("皖A 10002", byLicense);
		assertEquals(4, byLicense.await().getInfoId());
		Recorder<HttpJACTerminalUploadSummaryResult> none = new Recorder<HttpJACTerminalUploadSummaryResult>();
		executor.sendRequestJACLatestUploadSummaryByTerminalPID("30400005", none);
		assertEquals(5, none.await().getResultDetailsCode());

		Recorder<HttpJACTerminalUploadSummariesResult> window = new Recorder<HttpJACTerminalUploadSummariesResult>();
		// The reports of vehicle 6001 between the two times: two of them, the first with infoId 2.
		executor.sendRequestJACHistoryUploadSummariesByAutoIdBetweenTime(6001, "2026-12-16 00:00:00",
				"2026-12-16 23:59:59", new BJEAPageRequestArgument(), window);
		assertEquals(2, window.await().getTerminalUploadSummariesList().size());
		assertEquals(2, window.await().getTerminalUploadSummariesList().get(0).getInfoId());
		Recorder<HttpJACTerminalUploadSummariesResult> can = new Recorder<HttpJACTerminalUploadSummariesResult>();
		// A page size of 1 returns one item while the total still counts both matching reports.
		executor.sendRequestJACHistoryUploadSummariesByTerminalPIDCANMessageType("30400001", 1,
				new BJEAPageRequestArgument(1, 1, true), can);
		assertEquals(1, can.await().getTerminalUploadSummariesList().size());
		assertEquals(2, can.await().getTotalItemCount());
		assertEquals(3, can.await().getTerminalUploadSummariesList().get(0).getInfoId());
	}

	@Test
	public void maskedSmsReportsAndRemoteControlResponses() throws Exception {
		Recorder<HttpMakeMaskedSmsResult> masked = new Recorder<HttpMakeMaskedSmsResult>();
		// The content is checked only for its "A:" start and is then sent as the body of the SMS
		// report below; an unknown terminal gives details code 6.
		executor.sendMakeMaskedChargingStartedDelayContent("30400001", 3600, masked);
		String content = masked.await().getMaskSMSContent();
		assertTrue(content, content.startsWith("A:"));
		Recorder<HttpMakeMaskedSmsResult> unknown = new Recorder<HttpMakeMaskedSmsResult>();
		executor.sendMakeMaskedSMSAirconditionClosedContent("99999999", unknown);
		assertEquals(6, unknown.await().getResultDetailsCode());

		Recorder<HttpSimpleResult> report = new Recorder<HttpSimpleResult>();
		executor.sendChargeSMSControl("13900000000", "30400001", content, report);
		assertEquals(4, report.await().getResultDetailsCode());
		Recorder<HttpSendTerminalCommandResult> recall = new Recorder<HttpSendTerminalCommandResult>();
		executor.sendTerminalRecallCommandRequest("30400001", 3, 60, recall);
		assertEquals(4, recall.await().getResultDetailsCode());

		Recorder<HttpRemoteControlResponsesResult> responses = new Recorder<HttpRemoteControlResponsesResult>();
		// The two responses come in the order listed. Asking again gives details code 5, so a read
		// leaves none to return.
		executor.sendRequestRemoteControlResponses("13900000000", "30400001", responses);
		List<HttpRemoteControlResponsesResult.RemoteControlResponseItem> items = responses.await()
				.getRemoteControlResponseList();
		assertEquals(2, items.size());
		assertEquals("dchg,3600,ok", items.get(0).getResponseString());
		assertEquals("recall,3,60,ok", items.get(1).getResponseString());
		Recorder<HttpRemoteControlResponsesResult> again = new Recorder<HttpRemoteControlResponsesResult>();
		executor.sendRequestRemoteControlResponses("13900000000", "30400001", again);
		assertEquals(5, again.await().getResultDetailsCode());
	}

	@Test
	public void upgradeInfoAndStagedDownload() throws Exception {
		Recorder<HttpUpgradeInfoResult> upgrade = new Recorder<HttpUpgradeInfoResult>();
		// Details code 4 with version 1.1, not forced; its URL feeds the download below.
		executor.sendRequestUpgradeInfo(upgrade);
		HttpUpgradeInfoResult info = upgrade.await();
		assertEquals(4, info.getResultDetailsCode());
		assertEquals("1.1", info.getNewAppVersionCode());
		assertFalse(info.isForcedUpgrade());

		Recorder<HttpRecieveDownloadResultInfo> download = new Recorder<HttpRecieveDownloadResultInfo>();
		executor.sendDownloadResourceRequest(info.getNewAppURL(), download);
		// A download calls onAfterRequest once per stage, so this loop polls until the last stage
		// code is 23, for at most 500 rounds. await returns at once after the first stage, so the
		// sleep and idle here do the waiting.
		for (int i = 0; i < 500 && (download.results.isEmpty()
				|| download.results.get(download.results.size() - 1).getResultDetailsCode() != 23); i++) {
			download.await();
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<Integer> stages = new ArrayList<Integer>();
		for (HttpRecieveDownloadResultInfo stage : download.results) {
			stages.add(stage.getResultDetailsCode());
		}
		// Stages start with 21, then 22, run to more than three reports and end with 23 at
		// progress 100; the saved file must match the source file's length.
		assertEquals(21, (int) stages.get(0));
		assertTrue(stages.toString(), stages.size() > 3 && stages.get(1) == 22);
		assertEquals(23, (int) stages.get(stages.size() - 1));
		HttpRecieveDownloadResultInfo done = download.results.get(download.results.size() - 1);
		assertEquals(100, done.getProgress());
		assertEquals(new File("../stubs/app-upgrade-1.1.apk").length(), new File(done.getLocalFileAbsPath()).length());

		Recorder<HttpRecieveDownloadResultInfo> missing = new Recorder<HttpRecieveDownloadResultInfo>();
		// A path the server lacks ends in an error rather than a result.
		executor.sendDownloadResourceRequest("BWJACMobileServer/download/missing.apk", missing);
		missing.await();
		assertNotNull(missing.error);

		byte[] apk = Files.readAllBytes(new File("../stubs/app-upgrade-1.1.apk").toPath());
		Recorder<HttpRecieveDownloadResultInfo> unsized = new Recorder<HttpRecieveDownloadResultInfo>();
		// The chunked reply has no announced length, yet the file still completes with no error
		// and the full byte count. The loop also stops on an error, so a failure is seen without
		// waiting out all 500 rounds.
		answering(apk).sendDownloadResourceRequest("BWJACMobileServer/download/unsized.apk", unsized);
		for (int i = 0; i < 500 && unsized.error == null && (unsized.results.isEmpty()
				|| unsized.results.get(unsized.results.size() - 1).getResultDetailsCode() != 23); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(unsized.error);
		assertEquals(apk.length, new File(unsized.await().getLocalFileAbsPath()).length());

		Recorder<HttpUpgradeInfoResult> none = new Recorder<HttpUpgradeInfoResult>();
		// A typed object with result code 1 and details code 5 reaches onAfterRequest as a result,
		// not as an error.
		answering("{\"resultTypper\":{\"objectType\":10,\"typedObject\":{\"resultCode\":1,\"resultDetailsCode\":5}}}"
				.getBytes("UTF-8")).sendRequestUpgradeInfo(none);
		assertEquals(5, none.await().getResultDetailsCode());
	}

	@Test
	public void requestArgumentsAreChecked() {
		final Recorder<HttpLoginResult> login = new Recorder<HttpLoginResult>();
		final Recorder<HttpAutoSummaryResult> summary = new Recorder<HttpAutoSummaryResult>();
		final Recorder<HttpJACTerminalUploadSummariesResult> history = new Recorder<HttpJACTerminalUploadSummariesResult>();
		final Recorder<HttpJACTerminalUploadSummaryResult> latest = new Recorder<HttpJACTerminalUploadSummaryResult>();
		final Recorder<HttpAutoSummariesResult> list = new Recorder<HttpAutoSummariesResult>();
		final BJEAPageRequestArgument page = new BJEAPageRequestArgument();
		// Each call must throw BJEAMonitorAppException before returning. These lambdas declare no
		// exceptions, so that exception is unchecked; the AssertionError from fail is not caught
		// by the catch and fails the test.
		Runnable[] calls = {
				() -> executor.sendLoginRequest("zhangsan", "123456", null),
				() -> executor.sendLoginRequest("", "123456", login),
				() -> executor.sendLoginRequest("zhangsan", "", login),
				() -> executor.sendModifyPasswordRequest("zhangsan", "", "1", login),
				() -> executor.sendRequestAutoSummaryById(0, summary),
				() -> executor.sendRequestAutoSummaryByLicense("", summary),
				() -> executor.sendRequestAutoSummaryByTerminalPID(null, summary),
				() -> executor.sendRequestAutoSummaryLikeTerminalPID("", page, list),
				() -> executor.sendRequestJACHistoryUploadSummariesByAutoIdBetweenTime(-1, "a", "b", page, history),
				() -> executor.sendRequestJACHistoryUploadSummariesByAutoIdBetweenTime(1, "", "b", page, history),
				() -> executor.sendRequestJACHistoryUploadSummariesByAutoIdCANMessageTypeBetweenTime(1, 1,
						"2026-12-17", "2026-12-16", page, history),
				() -> executor.sendRequestJACHistoryUploadSummariesByAutoLicense("", page, history),
				() -> executor.sendRequestJACLatestUploadSummaryByAutoId(-1, latest),
				() -> executor.sendRequestUpgradeInfo(null),
				() -> executor.sendTerminalRecallCommandRequest("30400001", -1, 60,
						new Recorder<HttpSendTerminalCommandResult>()),
				() -> executor.sendMakeMaskedChargingClosedContent("30400001", null),
				() -> executor.sendDownloadResourceRequest("", null),
				() -> new BJEAPageRequestArgument(0, 10, true),
				() -> new BJEAMonitorExecutor(context, "", 80),
				() -> new BJEAMonitorExecutor(context, "127.0.0.1", 0) };
		for (Runnable call : calls) {
			try {
				call.run();
				fail("argument accepted");
			} catch (BJEAMonitorAppException expected) {
			}
		}
		// No rejected call got as far as onPreRequest.
		assertNull(login.params);
	}
}
