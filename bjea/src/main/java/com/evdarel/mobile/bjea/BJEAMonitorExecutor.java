/*
 * Turns app actions into remote requests and outgoing text messages. Each public send method
 * validates its arguments, collects form fields under a fixed server path, wraps the caller's
 * handler in a BJEAMonitorHttpListener and passes them to sendRequest, or to
 * sendMutilpleStageRequest for downloads. Both queue a new procedure on the shared
 * AppThreadPoolExecutor, so the call returns before any reply. The make*SMS methods and
 * toSendMessage instead send a text from the device through SmsManager, optionally rewritten by
 * getMaskSMS, which prefixes a clock-derived offset and hex-encodes the time and the message with
 * convertMask. The host and port fixed at construction address every request.
 */
package com.evdarel.mobile.bjea;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.widget.Toast;

import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpAutoSummariesResult;
import com.evdarel.mobile.remote.results.HttpAutoSummaryResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummariesResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.remote.results.HttpMakeMaskedSmsResult;
import com.evdarel.mobile.remote.results.HttpRecieveDownloadResultInfo;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.remote.results.HttpSendTerminalCommandResult;
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.remote.results.HttpUpgradeInfoResult;
import com.evdarel.mobile.remote.smscommand.SMSControlMessageTypeDescription;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.AppThreadPoolExecutor;
import com.evdarel.mobile.service.module.comm.http.AppHttpDownloadRequestProcedure;
import com.evdarel.mobile.service.module.comm.http.AppHttpExecutorProcedure;
import com.evdarel.mobile.service.module.comm.http.AppHttpHostContext;
import com.evdarel.mobile.service.module.comm.http.AppHttpMultipleStageExecutorProcedure;
import com.evdarel.mobile.service.module.comm.http.AppHttpPostRequestProcedure;
import com.evdarel.mobile.utils.StringUtils;

import h.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * BJEA Monitor服务。
 */
public final class BJEAMonitorExecutor
{
	/** 应用程序上下文 */
	private BJEAMonitorAppContext 			mAppContext;
	/** HTTP请求过程 */
	private AppHttpExecutorProcedure 				mHttpProcedure;
	/** HTTP下载请求过程 */
	private AppHttpMultipleStageExecutorProcedure 	mHttpDownloadProcedure;
	/** HTTP服务主机名 */
	private String 									mHostName;
	/** HTTP服务主机端口 */
	private int 									mHostPort;
	
	private static int groupSMSId;
	
	/**
	 * 构造方法
	 * 
	 * @param appContext
	 *            应用上下文
	 */
	public BJEAMonitorExecutor(BJEAMonitorAppContext appContext)
	{
		// An AppException raised while validating or building the procedures is rethrown through
		// moduleException as a BJEAMonitorAppException; other exception types are not caught here.
		try
		{
			// A null context is rejected before any field is set, because both request procedures
			// below are built from it.
			if (appContext == null){
				throw AppException.argumentException("appContext is null");
			}
			
			mAppContext = appContext;
			// This constructor always targets a fixed host and the default port constant, and the
			// three-argument constructor is the way to point the executor elsewhere. sendRequest
			// and sendMutilpleStageRequest read these two fields for every later request.
			mHostName = "203.0.113.10";
			mHostPort = BJEAMonitorConstantsDefine.JAC_HTTP_DEFAULT_HOST_PORT;
			// One host context is shared by the POST procedure and the download procedure, so both
			// held procedures address the same host and port.
			AppHttpHostContext hostContext = new AppHttpHostContext(mHostName, mHostPort);
			AppHttpPostRequestProcedure httpRequest = new AppHttpPostRequestProcedure(appContext, hostContext);
			mHttpProcedure = new AppHttpExecutorProcedure(httpRequest);
			
			// The download procedure is wrapped in a multi-stage executor and kept as a field like
			// mHttpProcedure. Each send method still builds its own new procedure instead of
			// reusing these two.
			AppHttpDownloadRequestProcedure httpDownloadRequest = new AppHttpDownloadRequestProcedure(appContext, hostContext);
			mHttpDownloadProcedure = new AppHttpMultipleStageExecutorProcedure(httpDownloadRequest);
		}
		catch (AppException ex)
		{
			throw BJEAMonitorAppException.moduleException(ex);
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param appContext 应用上下文
	 * @param hostName HTTP服务主机名
	 * @param hostPort HTTP服务主机端口
	 */
	public BJEAMonitorExecutor(BJEAMonitorAppContext appContext, String hostName, int hostPort)
	{
		// Validation sits inside the try, so an argument error raised as AppException comes out
		// wrapped by moduleException, the same way a construction failure does.
		try
		{
			if (appContext == null){
				throw AppException.argumentException("appContext is null");
			}

			// An empty host name is rejected like null, while a name made only of spaces passes.
			if (hostName == null || hostName.length() == 0){
				throw AppException.argumentException("hostName is null or empty");
			}

			// Port zero is rejected along with negatives: 0 and -1 throw, while 1 passes. No upper
			// bound is checked here.
			if (hostPort <= 0){
				throw AppException.argumentException("hostPort is less than zero");
			}
			
			mAppContext = appContext;
			mHostName = hostName;
			mHostPort = hostPort;
			// From here the body matches the one-argument constructor, with the validated host and
			// port in place of the defaults.
			AppHttpHostContext hostContext = new AppHttpHostContext(hostName, hostPort);
			AppHttpPostRequestProcedure httpRequest = new AppHttpPostRequestProcedure(appContext, hostContext);
			mHttpProcedure = new AppHttpExecutorProcedure(httpRequest);
			
			AppHttpDownloadRequestProcedure httpDownloadRequest = new AppHttpDownloadRequestProcedure(appContext, hostContext);
			mHttpDownloadProcedure = new AppHttpMultipleStageExecutorProcedure(httpDownloadRequest);
		}
		catch (AppException ex)
		{
			throw BJEAMonitorAppException.moduleException(ex);
		}
	}

	/**
	 * 添加HTTP请求监听器
	 * 
	 * @param httpListener HTTP请求回调监听器
	 */
	private void addRequestListener(BJEAMonitorHttpListener httpListener)
	{
		// Listeners registered here go onto the held mHttpProcedure only. sendRequest builds a new
		// procedure per call and clears its listeners, so a listener added here is not attached to
		// those per-call requests.
		try{
			mHttpProcedure.addListener(httpListener);
		}
		catch (AppException ex){
			throw BJEAMonitorAppException.moduleException(ex);
		}
	}
	
	/**
	 * 将字符串逐字符转换为偏移后的十六进制串：数字和逗号减去offset，其他字符取低8位后减去16
	 */
	private String convertMask(String s, int offset){
		a.b(offset < 10);
		
		StringBuffer sb = new StringBuffer();
		// Worked example with offset 3 and input "1a,": '1' is 49-3=46, giving "2e"; 'a' is
		// 97-16=81, giving "51"; ',' is 44-3=41, giving "29". The result is "2e5129", with no
		// separators or padding between the runs.
		for (int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			int base;
			int charCode;
			// Character.isDigit also accepts non-ASCII digits, which then take the offset branch
			// with their full code. The comma shares the digits' shift, so the separators in the
			// command texts move with the clock offset.
			if (!Character.isDigit(c) && c != ',') {
				base = 16;
				// The & 0xFF mask drops the high byte, so characters that share a low byte encode
				// the same. For example, U+4E2D keeps 0x2D = 45 and yields 45-16=29, hex "1d",
				// just as '-' (45) would.
				charCode = c & 0xFF;
			} else {
				base = offset;
				// Boxing the char through Integer widens it to its numeric code, so '7' becomes
				// 55. With offset in 0..9, a digit or comma lands in 35..57, which is always two
				// hex digits.
				charCode = new Integer(c);
			}
			// Integer.toHexString prints lowercase without padding and prints a negative
			// difference as an 8-digit two's complement. For example, a tab (9) gives 9-16=-7 and
			// "fffffff9". Printable ASCII other than digits and commas lands in 16..110 and gives
			// two hex digits.
			sb.append(Integer.toHexString(charCode - base));
		}
		return sb.toString();
	}
	
	private String getMaskSMS(String sms){
		// The offset is the last decimal digit of the wall-clock millisecond count, so it is
		// always in 0..9 and varies between calls. The same text masked twice can therefore give
		// different output.
		int offset = (int)(System.currentTimeMillis() % 10);
		
		// The output is laid out as "A:" + offset + ":" + masked time + ":" + masked text, with
		// each piece passed through StringUtils.getASCIIString before it is appended. The offset
		// is written as a plain number, so the message states which shift was used.
		StringBuffer sb = new StringBuffer(StringUtils.getASCIIString("A:"));
		sb.append(StringUtils.getASCIIString(offset));
		sb.append(StringUtils.getASCIIString(":"));
		// The time text from StringUtils.getNoSplitCurrentTime is masked with the same offset as
		// the body. With offset 4, a time digit '0' (48) becomes 44, hex "2c".
		sb.append(StringUtils.getASCIIString(convertMask(StringUtils.getNoSplitCurrentTime(), offset)));
		sb.append(StringUtils.getASCIIString(":"));
		// Lower-casing with Locale.US keeps letter codes independent of the device locale. 'I'
		// always becomes 'i' (105) and so "59", where a Turkish locale would map it to a dotless i
		// outside ASCII.
		sb.append(StringUtils.getASCIIString(convertMask(sms.toLowerCase(Locale.US), offset)));
		return sb.toString();
	}

	/**
	 * Sends sms to phoneNumber through the default SmsManager, masking it first when isMasked is
	 * true, and returns the original unmasked text in every path shown.
	 */
	private String makeTermianlReportSMS(Context ctx, String phoneNumber, String sms, boolean isMasked){
		try {
			SmsManager sm = SmsManager.getDefault();
			// Only the transmitted text is masked. The extras below keep the plain sms, so a
			// status receiver sees the readable content next to the phone number.
			String mask = (isMasked ? getMaskSMS(sms) : sms);
			// The actions are fixed strings, so a receiver registered for them gets the status of
			// every message sent by this method and by the other sender below that uses the same
			// actions.
			Intent intentSend = new Intent("com.evdarel.mobile.bjea.smssend");
			intentSend.putExtra("phoneNumber", phoneNumber);
			intentSend.putExtra("bwSMSContent", sms);
			Intent intentDeliever = new Intent("com.evdarel.mobile.bjea.smsdeliever");
			intentDeliever.putExtra("phoneNumber", phoneNumber);
			intentDeliever.putExtra("bwSMSContent", sms);
			// Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so each call reuses
			// the one PendingIntent per action and overwrites its extras. While two sends overlap,
			// both report the extras of the later one.
			PendingIntent sentCallback = PendingIntent.getBroadcast(ctx, 0, intentSend, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent deliveredCallback = PendingIntent.getBroadcast(ctx, 0, intentDeliever, PendingIntent.FLAG_UPDATE_CURRENT);
			// divideMessage splits the masked text into carrier-sized parts. The same sent and
			// delivered PendingIntent is repeated once per part, so a three-part message can
			// produce three sent broadcasts with identical extras.
			ArrayList<String> parts = sm.divideMessage(mask);
			int c = parts.size();
			ArrayList<PendingIntent> sentCallbacks = new ArrayList<PendingIntent>();
			ArrayList<PendingIntent> deliveredCallbacks = new ArrayList<PendingIntent>();
			for (int i = 0; i < c; i++) {
				sentCallbacks.add(sentCallback);
				deliveredCallbacks.add(deliveredCallback);
			}
			// Two or more parts need the multipart call. A single part goes through
			// sendTextMessage with the whole masked text.
			if (c > 1) {
				sm.sendMultipartTextMessage(phoneNumber, null, parts, sentCallbacks, deliveredCallbacks);
			} else {
				sm.sendTextMessage(phoneNumber, null, mask, sentCallback, deliveredCallback);
			}
			return sms;
		} catch (BJEAMonitorAppException e) {
			// A BJEAMonitorAppException raised while sending is shown to the user as a short toast
			// built from its description. The method then still returns the original sms.
			Toast.makeText(ctx, e.getDescription(), Toast.LENGTH_SHORT).show();
		}
		return sms;
	}
	
	/**
	 * Works like makeTermianlReportSMS, but always masks the text and always uses
	 * sendMultipartTextMessage, even when divideMessage yields a single part.
	 */
	@SuppressWarnings("unused")
	private String makeTermianlReportSMSDeprecated(Context ctx, String phoneNumber, String sms){
		SmsManager sm = SmsManager.getDefault();
		String mask = getMaskSMS(sms);
		Intent intentSend = new Intent("com.evdarel.mobile.bjea.smssend");
		intentSend.putExtra("phoneNumber", phoneNumber);
		intentSend.putExtra("bwSMSContent", sms);
		Intent intentDeliever = new Intent("com.evdarel.mobile.bjea.smsdeliever");
		intentDeliever.putExtra("phoneNumber", phoneNumber);
		intentDeliever.putExtra("bwSMSContent", sms);
		PendingIntent sentCallback = PendingIntent.getBroadcast(ctx, 0, intentSend, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent deliveredCallback = PendingIntent.getBroadcast(ctx, 0, intentDeliever, PendingIntent.FLAG_UPDATE_CURRENT);
		ArrayList<String> list = sm.divideMessage(mask);
		int c = list.size();
		ArrayList<PendingIntent> sentCallbacks = new ArrayList<PendingIntent>();
		ArrayList<PendingIntent> deliveredCallbacks = new ArrayList<PendingIntent>();
		for (int i = 0; i < c; i++) {
			sentCallbacks.add(sentCallback);
			deliveredCallbacks.add(deliveredCallback);
		}
		sm.sendMultipartTextMessage(phoneNumber, null, list, sentCallbacks, deliveredCallbacks);
		return sms;
	}
	
	/**
	 * 发送多段请求
	 * 
	 * @param relativeURL
	 *            相对URL
	 * @param requestParams
	 *            请求参数
	 * @param httpListener
	 *            HTTP请求回调监听器
	 */
	private void sendMutilpleStageRequest(String relativeURL,
		List<NameValuePair> requestParams, BJEAMonitorHttpListener httpListener)
	{
		// Host and port are read from the fields at call time. An AppException from setup or
		// submission becomes a module exception, and any other exception becomes an unknown
		// exception.
		try
		{
			// 每个请求使用各自的过程，排队中的请求不会被后来的请求覆盖
			AppHttpMultipleStageExecutorProcedure procedure = new AppHttpMultipleStageExecutorProcedure(
				new AppHttpDownloadRequestProcedure(mAppContext, new AppHttpHostContext(mHostName, mHostPort)));
			// The URL and params must be on the procedure before submission, because it runs later
			// from the pool rather than inside this call.
			procedure.setURL(relativeURL);
			procedure.setParams(requestParams);
			// Clearing first makes httpListener the only listener, so its handler alone hears the
			// outcome of this download.
			procedure.clearAllListeners();
			procedure.addListener(httpListener);
			
			// submit only queues the procedure, so the result reaches the listener after this
			// method has returned.
			AppThreadPoolExecutor.getInstance().submit(procedure);
		}
		catch (AppException ex)
		{
			throw BJEAMonitorAppException.moduleException(ex);
		}
		catch (Exception ex)
		{
			throw BJEAMonitorAppException.unknownException(ex);
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param relativeURL
	 *            相对URL
	 * @param requestParams
	 *            请求参数
	 * @param httpListener
	 *            HTTP请求回调监听器
	 */
	private void sendRequest(String relativeURL, List<NameValuePair> requestParams, BJEAMonitorHttpListener httpListener)
	{
		// Mirrors sendMutilpleStageRequest but with a POST procedure. Every public send method in
		// this class except sendDownloadResourceRequest ends here.
		try
		{
			// 每个请求使用各自的过程，排队中的请求不会被后来的请求覆盖
			AppHttpExecutorProcedure procedure = new AppHttpExecutorProcedure(
				new AppHttpPostRequestProcedure(mAppContext, new AppHttpHostContext(mHostName, mHostPort)));
			// URL, params and listener must all be set before submit, since the procedure reads
			// them when the pool runs it.
			procedure.setURL(relativeURL);
			procedure.setParams(requestParams);
			procedure.clearAllListeners();
			procedure.addListener(httpListener);
			// Returns as soon as the procedure is queued. Errors that happen after that reach the
			// handler through the listener, not as exceptions from this call.
			AppThreadPoolExecutor.getInstance().submit(procedure);
		}
		catch (AppException ex){
			throw BJEAMonitorAppException.moduleException(ex);
		}
		catch (Exception ex){
			throw BJEAMonitorAppException.unknownException(ex);
		}
	}

	/**
	 * 发送类型短信指令报告
	 * 
	 * @param localPhoneNumber
	 *            本机电话号码
	 * @param commandType
	 *            指令类型
	 * @param devicePID
	 *            设备ID
	 * @param smsContent
	 *            短信内容
	 * @param requestHandler
	 *            请求处理器
	 */
	private void sendTypeSMSCommandReport(
		String localPhoneNumber, 
		int commandType, 
		String devicePID, 
		String smsContent, 
		BJEATemplateRequestBaseHandler<HttpSimpleResult> requestHandler)
	{
		// The local number must be at least 11 characters: a 10-character string throws, while an
		// 11-character one passes. Only the length is checked, not the characters.
		if (localPhoneNumber == null || localPhoneNumber.length() < 11){
			throw BJEAMonitorAppException.argumentException("localPhoneNumber is invalid");
		}
		// commandType comes from the SMSControlMessageTypeDescription constants passed by the
		// public wrappers, and only negative values are rejected.
		if (commandType < 0){
			throw BJEAMonitorAppException.argumentException("commandType < 0");
		}
		if (devicePID == null || devicePID.length() == 0){
			throw BJEAMonitorAppException.argumentException("devicePID is null or empty");
		}
		if (smsContent == null || smsContent.length() == 0){
			throw BJEAMonitorAppException.argumentException("smsContent is null or empty");
		}

		// 构造HTTP请求Host URL
		String url = "/BWJACMobileServer/mobile/remoteSMSControl.do";
		// 构造HTTP请求参数
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The four fields are posted under dotted names with the vehicleSMSContextInfo prefix. The
		// command type travels as its decimal string, so 5 becomes "5".
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePID));
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.phoneNumber", localPhoneNumber));
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.controlSMSType", String.valueOf(commandType)));
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.smsContent", smsContent));
		// 构造HTTP请求回调监听器
		BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

		// The request is queued asynchronously, and the handler hears the outcome as an
		// HttpSimpleResult through the listener.
		sendRequest(url, nvps, listener);
	}

	/**
	 * 完成生成空调关闭短信
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @throws BJEAMonitorAppException
	 */
	public void makeAutoAirConditionClosedSMS(String phoneNumber, String smsContent, boolean needMask)
	{
		// Only the number is validated. The false passed below means the caller's smsContent goes
		// out exactly as given, without masking.
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, false);
	}
	
	/**
	 * Builds a fixed command text itself and sends it through getMaskSMS, since true is passed for
	 * isMasked whatever needMask holds.
	 */
	public void makeAutoAirConditionClosedSMSDeprecated(String phoneNumber, boolean needMask){
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}

		String smsContent = String.format("bwr1050,stpac");
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, true);
	}
	
	/**
	 * 完成生成空调开启(自动控制)短信
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @param temperature
	 *            温度
	 * @throws BJEAMonitorAppException
	 */
	public void makeAutoAirConditionTemperatureSMS(String phoneNumber, String smsContent, boolean needMask, int temperature)
	{
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}

		// Accepts 0 through 30 inclusive: 30 passes, and 31 or -1 throws. The temperature is only
		// range-checked, because the text sent is the caller's smsContent.
		if (temperature < 0 || temperature > 30){
			throw BJEAMonitorAppException.argumentException("temperature[" + temperature + "] should be greater than 0 and less than 30");
		}
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, false);
	}
	
	public void makeAutoAirConditionTemperatureSMSDeprecated(String phoneNumber, boolean needMask, int temperature)
	{
		// Same inclusive 0..30 rule as the unmasked variant, checked before any text is built.
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}

		if (temperature < 0 || temperature > 30){
			throw BJEAMonitorAppException.argumentException("temperature[" + temperature + "] should be greater than 0 and less than 30");            
		}
		// With temperature 22 the template yields "bwr1050,ac,22", which is then masked. Its
		// digits and commas take the clock offset, and its letters take the fixed shift of 16.
		String smsContent = String.format("bwr1050,ac,%d", temperature);
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, true);
	}
	
	/**
	 * 完成生成充电完毕短信
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @throws BJEAMonitorAppException
	 */
	public void makeAutoChargeDoneSMS(String phoneNumber, String smsContent, boolean needMask)
	{
		// Only the number is checked, and the caller's text is then forwarded unmasked.
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, false);
	}
	
	/**
	 * Builds its fixed template text and always sends it masked, with the "A:" header from
	 * getMaskSMS.
	 */
	public void makeAutoChargeDoneSMSDeprecated(String phoneNumber, boolean needMask)
	{
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}

		String smsContent = String.format("bwr1050,stpchg");
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, true);
	}
	
	/**
	 * 完成生成充电即时(自动控制)
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @throws BJEAMonitorAppException
	 */
	public void makeAutoChargingSMS(String phoneNumber, String smsContent, boolean needMask)
	{
		// Only the number is checked here. smsContent is neither validated nor masked.
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, false);
	}
	
	/**
	 * The fixed template is sent masked, so the transmitted text differs from call to call with
	 * the clock offset.
	 */
	public void makeAutoChargingSMSDeprecated(String phoneNumber, boolean needMask)
	{
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}

		String smsContent = String.format("bwr1050,chg");
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, true);
	}
	
	/**
	 * 完成生成定时充电短信
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @param delaySeconds
	 *            延迟秒数
	 * @throws BJEAMonitorAppException
	 */
	public void makeAutoDelayChargeSMS(String phoneNumber, String smsContent, boolean needMask, int delaySeconds)
	{
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}

		// A delaySeconds of 0 is accepted, and only negatives throw, so -1 fails. The value is not
		// put into the text, which comes from smsContent.
		if (delaySeconds < 0){
			throw BJEAMonitorAppException.argumentException("delaySeconds[" + delaySeconds + "] should be greater than 0");
		}
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, false);
	}
	
	/**
	 * With delaySeconds 300 the template yields "bwr1050,dchg,300" before masking. Zero is
	 * accepted and gives "bwr1050,dchg,0".
	 */
	public void makeAutoDelayChargeSMSDeprecated(String phoneNumber, boolean needMask, int delaySeconds)
	{
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}

		if (delaySeconds < 0){
			throw BJEAMonitorAppException.argumentException("delaySeconds[" + delaySeconds + "] should be greater than 0");            
		}
		String smsContent = String.format("bwr1050,dchg,%d", delaySeconds);
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, true);
	}
	
	/**
	 * 完成生成预定新单短信
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @param delaySeconds
	 *            延迟秒数
	 * @throws BJEAMonitorAppException
	 */
	public void makeAutoDelayOrderSMS(String phoneNumber, String smsContent, boolean needMask, int delaySeconds)
	{
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}

		// Same rule as makeAutoDelayChargeSMS: negatives throw, zero passes, and the delay only
		// decides whether the send goes ahead.
		if (delaySeconds < 0){
			throw BJEAMonitorAppException.argumentException("delaySeconds[" + delaySeconds + "] should be greater than 0");
		}
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, false);
	}
	
	/**
	 * 完成生成预订完毕短信
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @throws BJEAMonitorAppException
	 */
	public void makeAutoOrderDoneSMS(String phoneNumber, String smsContent, boolean needMask)
	{
		// Only the number is checked, then the caller's text goes out unmasked.
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, false);
	}
	
	/**
	 * 完成生成设备预订(自动控制)
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @throws BJEAMonitorAppException
	 */
	public void makeAutoOrderSMS(String phoneNumber, String smsContent, boolean needMask)
	{
		// Like the other unmasked builders, the text passes through makeTermianlReportSMS with
		// isMasked false, so the status broadcasts carry exactly the text that was sent.
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, false);
	}
	
	/**
	 * 完成生成设备报告短信
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @param sms
	 *            短信
	 * @param needMask
	 *            是否开启遮罩(未使用)
	 * @throws BJEAMonitorAppException
	 */
	public void makeTerminalReportSMS(String phoneNumber, String sms, boolean needMask)
	{
		// The if has no braces, so only the throw belongs to it. The send below runs whenever the
		// number is non-empty.
		if (phoneNumber == null || phoneNumber.length() == 0)
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		makeTermianlReportSMS(mAppContext, phoneNumber, sms, false);
	}
	
	/**
	 * 完成生成设备定时报告短信
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @param needMask
	 *            是否开启遮罩(未使用)
	 * @param uploadTimeSlice
	 *            上传时间间隔
	 * @param uploadTimes
	 *            上传次数
	 * @throws BJEAMonitorAppException
	 */
	public void makeTerminalReportSMS(String phoneNumber, boolean needMask, int uploadTimeSlice, int uploadTimes)
	{
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}
		
		// Both counts must be at least 1, so uploadTimeSlice 0 throws, as does uploadTimes 0.
		if (uploadTimeSlice <= 0){
			throw BJEAMonitorAppException.argumentException("uploadTimeSlice[" + uploadTimeSlice + "]is invalid");
		}
		
		if (uploadTimes <= 0){
			throw BJEAMonitorAppException.argumentException("uploadTimes[" + uploadTimes + "]is invalid");
		}

		// With uploadTimeSlice 60 and uploadTimes 3 the text is "bwr1050,query,60,3". Unlike the
		// three-argument overload, this one sends its text masked.
		String smsContent = String.format("bwr1050,query,%d,%d", uploadTimeSlice, uploadTimes);
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, true);
	}
	
	/**
	 * Sends the parameterless query template masked, after checking only the number.
	 */
	public void makeTerminalReportSMSDeprecated(String phoneNumber, boolean needMask)
	{
		if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}
		
		String smsContent = String.format("bwr1050,query");
		makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, true);
	}
	
	/**
     * 完成生成测试错误空调报警短信
     * 
     * @param phoneNumber 电话号码
     */
    public void makeTestAutoAirConditionTemperatureErrorSMS(String phoneNumber, boolean needMask, int temperature)
    {
        if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}

        // Same 0..30 inclusive temperature check as the air-condition builders.
        if (temperature < 0 || temperature > 30){
			throw BJEAMonitorAppException.argumentException("temperature[" + temperature + "] should be greater than 0 and less than 30");
		}
        
        // With temperature 25 the text is "aaaa,aaaa,25", which is sent masked like the other
        // template builders.
        String smsContent = String.format("aaaa,aaaa,%d", temperature);
        makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, true);
    }

    /**
     * 完成生成测试错误定时充电短信
     * 
     * @param phoneNumber 电话号码
     */
    public void makeTestAutoChargingErrorSMS(String phoneNumber, boolean needMask)
    {
        if (phoneNumber == null || phoneNumber.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPhoneNumber is invalid");
		}
        
        // This fixed text is masked too. Its six leading digits take the clock offset, so with
        // offset 2 each '1' (49) becomes 47, hex "2f".
        String smsContent = String.format("111111,chg");
        makeTermianlReportSMS(mAppContext, phoneNumber, smsContent, true);
    }

    /**
     * 发送空调指令
     * 
     * @param localPhoneNumber
     *            本机电话号码
     * @param devicePID
     *            设备ID
     * @param smsContent
     *            短信内容
     * @param requestHandler
     *            请求处理器
     */
    public void sendACSMSControl(
        String localPhoneNumber, 
        String devicePID, 
        String smsContent, 
        BJEATemplateRequestBaseHandler<HttpSimpleResult> requestHandler)
    {
        // Delegates with the air-condition startup type constant. All checks on number, device and
        // content happen in sendTypeSMSCommandReport.
        sendTypeSMSCommandReport(localPhoneNumber, SMSControlMessageTypeDescription.UPLOAD_JAC_CAN_AC_STARTUP_MESSAGE_TYPE, devicePID, smsContent,
            requestHandler);
    }

    /**
     * 发送充电指令
     * 
     * @param localPhoneNumber
     *            本机电话号码
     * @param devicePID
     *            设备ID
     * @param smsContent
     *            短信内容
     * @param requestHandler
     *            请求处理器
     */
    public void sendChargeSMSControl(
        String localPhoneNumber, 
        String devicePID, 
        String smsContent, 
        BJEATemplateRequestBaseHandler<HttpSimpleResult> requestHandler)
    {
        // Same path as sendACSMSControl, but with the charging type constant.
        sendTypeSMSCommandReport(localPhoneNumber, SMSControlMessageTypeDescription.UPLOAD_JAC_CAN_SYSTEM_CHARGING_MESSAGE_TYPE, devicePID, smsContent,
            requestHandler);
    }

    /**
     * 发送下载资源请求
     * 
     * @param downloadRelativeURL
     *            下载相对URL
     * @param requestHandler
     *            请求处理器
     */
    public void sendDownloadResourceRequest(
        String downloadRelativeURL, 
        BJEATemplateRequestBaseHandler<HttpRecieveDownloadResultInfo> requestHandler)
    {
        // The relative URL must be non-empty. The requestHandler is passed straight to the
        // listener.
        if (downloadRelativeURL == null || downloadRelativeURL.length() == 0){
			throw BJEAMonitorAppException.argumentException("downloadRelativeURL is null or empty");
		}
        
		// 构造HTTP请求Host URL
        String url = downloadRelativeURL;

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The same string is also posted as a form field, so the server receives the path both in
        // the request URL and as a field value.
        nvps.add(new BasicNameValuePair("relatvieURL", url));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        // Goes through the multi-stage download path rather than sendRequest, so the handler
        // receives HttpRecieveDownloadResultInfo results.
        sendMutilpleStageRequest(url, nvps, listener);
    }

    /**
     * 发送登录请求
     * 
     * @param userName
     *            用户名
     * @param password
     *            密码
     * @param requestHandler
     *            请求处理器
     */
    public void sendLoginRequest(
        String userName, 
        String password, 
        BJEATemplateRequestBaseHandler<HttpLoginResult> requestHandler)
    {
        // The handler is checked first, so a null handler is reported even when the credentials
        // are also missing.
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("loginHandler is null");
		}
        
        if (userName == null || userName.length() == 0){
			throw BJEAMonitorAppException.argumentException("userName is null or empty");
		}
        
        if (password == null || password.length() == 0){
			throw BJEAMonitorAppException.argumentException("password is null or empty");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/login.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("loginCtxtInfo.userName", userName));
        nvps.add(new BasicNameValuePair("loginCtxtInfo.userPassword", password));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        // Nothing is returned here. The reply arrives later as an HttpLoginResult through the
        // listener.
        sendRequest(url, nvps, listener);
    }
    
	/**
     * 发送短信遮罩创建-呼叫终端
     * 
     * @param devicePID 终端PID
     * @param requestHandler 请求处理器
     */
    public void sendMakeMaskedCallTerminalContent(
        String devicePID,
        BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> requestHandler)
    {
        // Only the handler is checked. devicePID is not validated here and is posted as passed.
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
		}
        
        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/makeVehicleReportMasked.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePID));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);
        
        // The make*Masked methods only ask the server for content over HTTP. None of them sends a
        // text message, which the make*SMS methods do locally.
        sendRequest(url, nvps, listener);
    }
    
	/**
	 * 发送短信遮罩创建-停止充电
	 * 
	 * @param devicePID
	 *            设备ID
	 * @param requestHandler
	 *            请求处理器
	 */
    public void sendMakeMaskedChargingClosedContent(
        String devicePID,
		BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> requestHandler)
	{
		// Same shape as sendMakeMaskedCallTerminalContent, but posts to the charge-done path, and
		// only the handler is validated.
		if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
		}

		// 构造HTTP请求Host URL
		String url = "/BWJACMobileServer/mobile/makeVehicleChargeDoneMasked.do";

		// 构造HTTP请求参数
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID",		devicePID));

		// 构造HTTP请求回调监听器
		BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

		sendRequest(url, nvps, listener);
	}

	/**
     * 发送短信遮罩创建-定时充电
     * 
     * @param devicePID 设备ID
     * @param delaySeconds 延迟秒数
     * @param requestHandler 请求处理器
     */
    public void sendMakeMaskedChargingStartedDelayContent(
        String devicePID,
        int delaySeconds, 
        BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
		}
        
        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/makeVehicleDelayChargeMasked.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePID));
        // delaySeconds is sent as its decimal string with no range check, so -5 goes out as "-5".
        // The local makeAutoDelayChargeSMS, by contrast, rejects negatives.
        nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.delaySeconds", Integer.toString(delaySeconds)));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
	 * 发送短信遮罩创建-开始充电
	 * 
	 * @param devicePID
	 *            设备ID
	 * @param requestHandler
	 *            请求处理器
	 */
	public void sendMakeMaskedChargingStartedImmediatelyContent(
		String devicePID,
		BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> requestHandler)
	{
		if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
		}

		// 构造HTTP请求Host URL
		String url = "/BWJACMobileServer/mobile/makeVehicleChargingMasked.do";

		// 构造HTTP请求参数
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// A single devicePID field is posted to the charging path, and no argument besides the
		// handler is checked.
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID",devicePID));

		// 构造HTTP请求回调监听器
		BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

		sendRequest(url, nvps, listener);
	}
	
	/**
	 * 发送短信遮罩创建-预订完毕
	 * 
	 * @param devicePID
	 *            设备ID
	 * @param requestHandler
	 *            请求处理器
	 */
	public void sendMakeMaskedOrderClosedContent(String devicePID,
		BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> requestHandler)
	{
		if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
		}

		// 构造HTTP请求Host URL
		String url = "/BWJACMobileServer/mobile/makeCancelVehicleHeatMrgdMasked.do";

		// 构造HTTP请求参数
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The cancel request carries only the device id.
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePID));

		// 构造HTTP请求回调监听器
		BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

		sendRequest(url, nvps, listener);
	}
	
	/**
     * 发送短信遮罩创建-预订
     * 
     * @param devicePID 终端PID
     * @param delaySeconds 延迟秒数
     * @param level 落地级别
     * @param requestHandler 请求处理器
     */
	public void sendMakeMaskedOrderStartedDelayContent(String devicePID,
		int delaySeconds, String level,
		BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> requestHandler)
	{
		if (requestHandler == null) {
			throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
		}

		// 构造HTTP请求Host URL
		String url = "/BWJACMobileServer/mobile/makeVehicleHeatMrgdMasked.do";

		// 构造HTTP请求参数
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// This path is shared with sendMakeMaskedOrderStartedImmediatelyContent. The delayed form
		// differs only by the added delaySeconds and level fields.
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID",	devicePID));
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.delaySeconds", Integer.toString(delaySeconds)));
		// level is posted as given, and delaySeconds is not range-checked.
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.level", level));

		// 构造HTTP请求回调监听器
		BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

		sendRequest(url, nvps, listener);
	}

	/**
     * 发送短信遮罩创建-即时预定
     * 
     * @param devicePID 终端PID
     * @param requestHandler 请求处理器
     */
	public void sendMakeMaskedOrderStartedImmediatelyContent(String devicePID,
		BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> requestHandler)
	{
		if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
		}
        
		// 构造HTTP请求Host URL
		String url = "/BWJACMobileServer/mobile/makeVehicleHeatMrgdMasked.do";

		// 构造HTTP请求参数
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Posts to the same path as the delayed order request but with only devicePID, so the two
		// calls differ solely in which fields are present.
		nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID",	devicePID));

		// 构造HTTP请求回调监听器
		BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

		sendRequest(url, nvps, listener);
	}
        
	 /**
     * 发送短信遮罩创建-关闭空调
     * 
     * @param devicePID 终端PID
     * @param requestHandler 请求处理器
     */
    public void sendMakeMaskedSMSAirconditionClosedContent(
        String devicePID,
        BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
		}
        
        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/makeVehicleAirConditionClosedMasked.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Closing the air conditioning needs nothing beyond the device id.
        nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePID));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }
    
    /**
     * 发送短信遮罩创建-设置空调
     * 
     * @param devicePID 设备ID
     * @param temperature 温度
     * @param requestHandler 请求处理器
     */
    public void sendMakeMaskedSMSAirconditionStartedContent(
        String devicePID,
        int temperature, 
        BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("makeMaskedSmsHandler is null");
		}
        
        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/makeVehicleAirConditionTemperatureMasked.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePID));
        // temperature is posted as its decimal string without the 0..30 check that the local SMS
        // builders apply, so 40 goes out as "40".
        nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.temperature", Integer.toString(temperature)));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }
	
	/**
     * 发送修改密码请求
     * 
     * @param userName 用户名
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param requestHandler 请求处理器
     */
    public void sendModifyPasswordRequest(
        String userName, 
        String oldPassword, 
        String newPassword,
        BJEATemplateRequestBaseHandler<HttpLoginResult> requestHandler)
    {
        // Checks run in the order handler, user name, old password. newPassword is posted as
        // passed.
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("loginHandler is null");
		}
        
        if (userName == null || userName.length() == 0){
			throw BJEAMonitorAppException.argumentException("userName is null or empty");
		}
        
        // An empty old password reports the same "password is null or empty" message as login.
        if (oldPassword == null || oldPassword.length() == 0){
			throw BJEAMonitorAppException.argumentException("password is null or empty");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/modifyUserPassword.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("loginCtxtInfo.userName", userName));
        nvps.add(new BasicNameValuePair("loginCtxtInfo.userPassword", oldPassword));
        // The old password travels under the same userPassword key that login uses, and the new
        // one under newUserPassword. The server therefore gets the current credentials plus the
        // replacement in one request.
        nvps.add(new BasicNameValuePair("loginCtxtInfo.newUserPassword", newPassword));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送预订指令
     * 
     * @param localPhoneNumber
     *            本机电话号码
     * @param devicePID
     *            设备ID
     * @param smsContent
     *            短信内容
     * @param requestHandler
     *            请求处理器
     */
    public void sendOrderSMSControl(
        String localPhoneNumber, 
        String devicePID, 
        String smsContent,
        BJEATemplateRequestBaseHandler<HttpSimpleResult> requestHandler)
    {
        sendTypeSMSCommandReport(localPhoneNumber, SMSControlMessageTypeDescription.UPLOAD_JAC_CAN_ORDER_MESSAGE_TYPE, devicePID, smsContent,
            requestHandler);
    }

    /**
     * 发送请求自动统计信息，通过自动（车辆）ID
     * 
     * @param autoId
     *            自动（车辆）ID
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestAutoSummaryById(
        int autoId, 
        BJEATemplateRequestBaseHandler<HttpAutoSummaryResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
		}
        
        // Only zero is rejected, so a negative id such as -1 passes and is posted as "-1". The
        // history and latest-summary queries reject negatives instead.
        if (autoId == 0){
			throw BJEAMonitorAppException.argumentException("autoId is zero invalid");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryAutoSummaryById.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.autoID", String.valueOf(autoId)));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求自动统计信息，通过自动（车辆）牌照
     * 
     * @param autoLicense
     *            自动（车辆）牌照
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestAutoSummaryByLicense(
        String autoLicense, 
        BJEATemplateRequestBaseHandler<HttpAutoSummaryResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
		}
        
        // The license must be non-empty and is posted unchanged, with no trimming or case change.
        if (autoLicense == null || autoLicense.length() == 0){
			throw BJEAMonitorAppException.argumentException("autoLicense is null or empty");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryAutoSummaryByLicense.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.autoLicense", autoLicense));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求自动统计信息，通过终端PID
     * 
     * @param terminalPID
     *            终端PID
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestAutoSummaryByTerminalPID(
        String terminalPID, 
        BJEATemplateRequestBaseHandler<HttpAutoSummaryResult> requestHandler)
    {
        // This is an exact-match lookup by terminal PID. One HttpAutoSummaryResult is delivered
        // through the handler.
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
		}
        
        if (terminalPID == null || terminalPID.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
		}

        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryAutoSummaryByTerminalPID.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.terminalPID", terminalPID));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求自动统计信息，通过自动（车辆）牌照(累计)
     * 
     * @param autoLicense
     *            自动（车辆）牌照
     * @param pageArgument
     *            分页请求参数
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestAutoSummaryLikeLicense(
        String autoLicense,
        BJEAPageRequestArgument pageArgument, 
        BJEATemplateRequestBaseHandler<HttpAutoSummariesResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
		}

        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryAutoSummariesLikeLicense.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Unlike the other like-queries, autoLicense may be null and is then left out entirely. An
        // empty string is still sent as an empty field.
        if (autoLicense != null){
			nvps.add(new BasicNameValuePair("vehicleCtxtInfo.autoLicense", autoLicense));
		}
        // pageArgument is read directly here, so it must be non-null. Its page number, page size
        // and count flag become strings, so page 2 of size 20 with counting gives "2", "20" and
        // "true".
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String.valueOf(pageArgument.getPageNo())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String.valueOf(pageArgument.getPageSize())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String.valueOf(pageArgument.isRequestItemCount())));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求自动统计信息，通过终端PID(累计)
     * 
     * @param terminalPIDLike
     *            终端PID(不全)
     * @param pageArgument
     *            分页请求参数
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestAutoSummaryLikeTerminalPID(
        String terminalPIDLike,
        BJEAPageRequestArgument pageArgument, 
        BJEATemplateRequestBaseHandler<HttpAutoSummariesResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestAutoSummaryHandler is null");
		}
        // The partial PID must be non-empty, unlike the license variant, where null simply drops
        // the filter.
        if (terminalPIDLike == null || terminalPIDLike.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPIDLike is null or empty");
		}

        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryAutoSummariesLikeTerminalPID.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The partial PID goes under the same terminalPID field as the exact lookup. Only the path
        // and the paging fields differ.
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.terminalPID", terminalPIDLike));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String.valueOf(pageArgument.getPageNo())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String.valueOf(pageArgument.getPageSize())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String.valueOf(pageArgument.isRequestItemCount())));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求JAC历史上传统计信息，通过自动（车辆）ID，指定时间区间(累计)
     * 
     * @param autoId
     *            自动（车辆）ID
     * @param beginTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param pageArgument
     *            分页请求参数
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestJACHistoryUploadSummariesByAutoIdBetweenTime(
        long autoId, 
        String beginTime, 
        String endTime, 
        BJEAPageRequestArgument pageArgument,
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHandler)
    {
        // Checks run handler, id, begin, end, then ordering, and the first failing one decides the
        // message.
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestHistorySummariesHandler is null");
		}
        
        // An id of 0 passes here, and only negatives throw.
        if (autoId < 0){
			throw BJEAMonitorAppException.argumentException("auotId < 0");
		}
        
        if (beginTime == null || beginTime.length() == 0){
			throw BJEAMonitorAppException.argumentException("beginTime is null or empty");
		}
        
        if (endTime == null || endTime.length() == 0){
			throw BJEAMonitorAppException.argumentException("endTime is null or empty");
		}
        
        // Ordering uses String.compareTo, so it is chronological only when both times share one
        // fixed-width layout. "09:00" against "10:00" passes, but "9:00" against "10:00" compares
        // '9' with '1' and throws. Equal times pass.
        if (beginTime.compareTo(endTime) > 0){
			throw BJEAMonitorAppException.argumentException("beginTime:[" + beginTime + "] > endTime:[" + endTime + "]");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryHistorySummariesReportByAutoIdBetweenTime.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The long id is posted as its decimal string, followed by the interval and then the three
        // paging fields.
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.autoID", String.valueOf(autoId)));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.beginTime", beginTime));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.endTime", endTime));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String.valueOf(pageArgument.getPageNo())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String.valueOf(pageArgument.getPageSize())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String.valueOf(pageArgument.isRequestItemCount())));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求JAC历史上传统计信息，通过自动（车辆）ID，指定时间区间，CAN消息类型(累计)
     * 
     * @param autoId
     *            自动（车辆）ID
     * @param canMessageType
     *            CAN消息类型
     * @param beginTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param pageArgument
     *            分页请求参数
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestJACHistoryUploadSummariesByAutoIdCANMessageTypeBetweenTime(
        long autoId, 
        int canMessageType, 
        String beginTime, 
        String endTime, 
        BJEAPageRequestArgument pageArgument,
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHandler)
    {
        // Same validation chain as the id-and-interval query. canMessageType itself is not
        // range-checked.
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestHistorySummariesHandler is null");
		}
        
        if (autoId < 0){
			throw BJEAMonitorAppException.argumentException("auotId < 0");
		}
        
        if (beginTime == null || beginTime.length() == 0){
			throw BJEAMonitorAppException.argumentException("beginTime is null or empty");
		}
        
        if (endTime == null || endTime.length() == 0){
			throw BJEAMonitorAppException.argumentException("endTime is null or empty");
		}
        
        // The time strings follow the same lexical ordering rule as in
        // sendRequestJACHistoryUploadSummariesByAutoIdBetweenTime.
        if (beginTime.compareTo(endTime) > 0){
			throw BJEAMonitorAppException.argumentException("beginTime:[" + beginTime + "] > endTime:[" + endTime + "]");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryHistorySummariesReportByAutoIdCANMessageTypeBetweenTime.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.autoID", String.valueOf(autoId)));
        // The CAN message type goes in right after the id, as a decimal string.
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.canMessageType", String.valueOf(canMessageType)));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.beginTime", beginTime));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.endTime", endTime));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String.valueOf(pageArgument.getPageNo())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String.valueOf(pageArgument.getPageSize())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String.valueOf(pageArgument.isRequestItemCount())));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求JAC历史上传统计信息，通过自动（车辆）牌照(累计)
     * 
     * @param autoLicense
     *            自动（车辆）牌照
     * @param pageArgument
     *            分页请求参数
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestJACHistoryUploadSummariesByAutoLicense(
        String autoLicense, 
        BJEAPageRequestArgument pageArgument,
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHandler)
    {
        // License-based history has no time interval, so paging alone bounds the result.
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestHistorySummariesHandler is null");
		}
        
        if (autoLicense == null || autoLicense.length() == 0){
			throw BJEAMonitorAppException.argumentException("autoLicense is null or empty");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryHistorySummariesReportByAutoLicense.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.autoLicense", autoLicense));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String.valueOf(pageArgument.getPageNo())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String.valueOf(pageArgument.getPageSize())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String.valueOf(pageArgument.isRequestItemCount())));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求JAC历史上传统计信息，通过自动（车辆）牌照，CAN消息类型(累计)
     * 
     * @param autoLicense
     *            自动（车辆）牌照
     * @param canMessageType
     *            CAN消息类型
     * @param pageArgument
     *            分页请求参数
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestJACHistoryUploadSummariesByAutoLicenseCANMessageType(
        String autoLicense, 
        int canMessageType,
        BJEAPageRequestArgument pageArgument,
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestHistorySummariesHandler is null");
		}
        
        if (autoLicense == null || autoLicense.length() == 0){
			throw BJEAMonitorAppException.argumentException("autoLicense is null or empty");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryHistorySummariesReportByAutoLicenseCANMessageType.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.autoLicense", autoLicense));
        // canMessageType follows the license and comes before the paging fields. Any int,
        // negatives included, is posted.
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.canMessageType", String.valueOf(canMessageType)));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String.valueOf(pageArgument.getPageNo())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String.valueOf(pageArgument.getPageSize())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String.valueOf(pageArgument.isRequestItemCount())));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求JAC历史上传统计信息，通过终端PID(累计)
     * 
     * @param terminalPID
     *            终端PID
     * @param pageArgument
     *            分页请求参数
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestJACHistoryUploadSummariesByTerminalPID(
        String terminalPID, 
        BJEAPageRequestArgument pageArgument,
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestHistorySummariesHandler is null");
		}
        
        if (terminalPID == null || terminalPID.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryHistorySummariesReportByTerminalPID.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Exact terminal PID plus paging. pageArgument must be non-null, as in the other paged
        // queries.
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.terminalPID", terminalPID));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String.valueOf(pageArgument.getPageNo())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String.valueOf(pageArgument.getPageSize())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String.valueOf(pageArgument.isRequestItemCount())));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求JAC历史上传统计信息，通过终端PID,CAN消息类型(累计)
     * 
     * @param terminalPID
     *            终端PID
     * @param canMessageType
     *            CAN消息类型
     * @param pageArgument
     *            分页请求参数
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestJACHistoryUploadSummariesByTerminalPIDCANMessageType(
        String terminalPID, 
        int canMessageType,
        BJEAPageRequestArgument pageArgument,
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummariesResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestHistorySummariesHandler is null");
		}
        
        if (terminalPID == null || terminalPID.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
		}
        
        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryHistorySummariesReportByTerminalPIDCANMessageType.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.terminalPID", terminalPID));
        // The type filter is sent as a decimal string alongside the PID.
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.canMessageType", String.valueOf(canMessageType)));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageNo", String.valueOf(pageArgument.getPageNo())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.pageSize", String.valueOf(pageArgument.getPageSize())));
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.pageArgument.isAutoCount", String.valueOf(pageArgument.isRequestItemCount())));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求JAC最新上传统计信息，通过自动（车辆）ID
     * 
     * @param autoId
     *            自动（车辆）ID
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestJACLatestUploadSummaryByAutoId(
        long autoId, 
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestLatestSummaryHandler is null");
		}
        
        // Zero passes and negatives throw, so -1 reports "autoID[-1] can not be less than 0".
        if (autoId < 0){
			throw BJEAMonitorAppException.argumentException("autoID[" + autoId + "] can not be less than 0");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryLatestSummaryReportByAutoId.do";
        
        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.autoID", String.valueOf(autoId)));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求JAC最新上传统计信息，通过自动（车辆）牌照
     * 
     * @param autoLicense
     *            自动（车辆）牌照
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestJACLatestUploadSummaryByAutoLicense(
        String autoLicense, 
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestLatestSummaryHandler is null");
		}
        
        // A non-empty license is required. The latest summary arrives as an
        // HttpJACTerminalUploadSummaryResult.
        if (autoLicense == null || autoLicense.length() == 0){
			throw BJEAMonitorAppException.argumentException("autoLicense is null or empty");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryLatestSummaryReportByAutoLicense.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.autoLicense", autoLicense));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求JAC最新上传统计信息，通过终端PID
     * 
     * @param terminalPID
     *            终端PID
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestJACLatestUploadSummaryByTerminalPID(
        String terminalPID, 
        BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestLatestSummaryHandler is null");
		}
        if (terminalPID == null || terminalPID.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
		}
        
        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryLatestSummaryReportByTerminalPID.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // This is a single-field lookup by terminal PID, with the handler checked before the PID.
        nvps.add(new BasicNameValuePair("vehicleCtxtInfo.terminalPID", terminalPID));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求远程管控结果
     * 
     * @param localPhoneNumber
     *            本机电话号码
     * @param devicePID
     *            设备PID
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestRemoteControlResponses(
        String localPhoneNumber, 
        String devicePID,
        BJEATemplateRequestBaseHandler<HttpRemoteControlResponsesResult> requestHandler)
    {
		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/getRemoteControlResponse.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // devicePID and localPhoneNumber are posted as passed, without the 11-character check that
        // sendTypeSMSCommandReport applies to the phone number.
        nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.devicePID", devicePID));
        nvps.add(new BasicNameValuePair("vehicleSMSContextInfo.phoneNumber", localPhoneNumber));
        
        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送请求升级信息
     * 
     * @param requestHandler
     *            请求处理器
     */
    public void sendRequestUpgradeInfo(BJEATemplateRequestBaseHandler<HttpUpgradeInfoResult> requestHandler)
    {
        if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("upgradeAppHandler is null");
		}

		// 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/queryUpgradeSoftwareByCurrentAppVersionCode.do";
        
        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The version code is read from mAppContext at call time and posted as the only field.
        nvps.add(new BasicNameValuePair("mobileClientCtxtInfo.clientAppVersionCode",
            mAppContext.getPackageVersionCode()));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }

    /**
     * 发送终端召回指令请求
     * 
     * @param terminalPID
     *            终端PID
     * @param recallTimes
     *            召回次数
     * @param recallTimeSlice
     *            召回时间片
     * @param requestHandler
     *            请求处理器
     */
    public void sendTerminalRecallCommandRequest(
        String terminalPID, 
        int recallTimes, 
        int recallTimeSlice, 
        BJEATemplateRequestBaseHandler<HttpSendTerminalCommandResult> requestHandler)
    {
		if (requestHandler == null){
			throw BJEAMonitorAppException.argumentException("requestTerminalCommandHandler is null");
		}
        
        if (terminalPID == null || terminalPID.length() == 0){
			throw BJEAMonitorAppException.argumentException("terminalPID is null or empty");
		}
        
        // Zero is allowed for both recall values and only negatives throw, so recallTimes 0 with
        // recallTimeSlice 30 is accepted.
        if (recallTimes < 0){
			throw BJEAMonitorAppException.argumentException("recallTimes < 0 ");
		}
        
        if (recallTimeSlice < 0){
			throw BJEAMonitorAppException.argumentException("recallTimeSlice < 0");
		}
        
        // 构造HTTP请求Host URL
        String url = "/BWJACMobileServer/mobile/sendRecallCommand.do";

        // 构造HTTP请求参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // These fields use the vehicleCommandContxtInfo prefix, unlike the vehicleSMSContextInfo
        // and vehicleCtxtInfo prefixes used by the other requests.
        nvps.add(new BasicNameValuePair("vehicleCommandContxtInfo.terminalPID", terminalPID));
        nvps.add(new BasicNameValuePair("vehicleCommandContxtInfo.recallTimes", String.valueOf(recallTimes)));
        nvps.add(new BasicNameValuePair("vehicleCommandContxtInfo.recallTimeSlice", String.valueOf(recallTimeSlice)));

        // 构造HTTP请求回调监听器
        BJEAMonitorHttpListener listener = new BJEAMonitorHttpListener(requestHandler);

        sendRequest(url, nvps, listener);
    }
    
    /**
     * Sends sms through the SmsManager of a chosen subscription rather than the default one,
     * masking it first when needMask is true, and always through the multipart call. Unlike
     * makeTermianlReportSMS, its status PendingIntents carry no extras.
     */
    public void toSendMessage(Context context, String phoneNumber, String sms, boolean needMask){
        // Masking uses the same getMaskSMS as makeTermianlReportSMS, so each call draws a fresh
        // clock offset.
        String smsContent = needMask ? getMaskSMS(sms) : sms;

        // 使用第一张可用SIM卡的订阅ID发送短信，没有可用SIM卡时使用0
        List<SubscriptionInfo> infoList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        // A null list and an empty list both count as zero SIMs, which keeps infoList.get(0) below
        // from being reached when nothing is active.
        int simCount = (infoList == null || infoList.isEmpty() ? 0 : infoList.size());

        // With two active subscriptions whose ids are 3 and 5, in that list order, 3 is used.
        int simID = simCount == 0 ? 0 : infoList.get(0).getSubscriptionId();
        SmsManager manager = SmsManager.getSmsManagerForSubscriptionId(simID);

        // Flags 0 means an existing PendingIntent for the same action and request code 0 is reused
        // as it is. These intents carry no extras, so reuse changes nothing.
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
                new Intent("SMS_SEND_ACTION"), 0);
        PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
                new Intent("SMS_DELIVERED_ACTION"), 0);

        // The text is divided by the chosen subscription's manager. Each part gets the same sent
        // and delivered PendingIntent, so a two-part message can yield two broadcasts of each
        // action.
        ArrayList<String> divideContents = manager.divideMessage(smsContent);
        int parts = divideContents.size();
        ArrayList<PendingIntent> sentIntents = new ArrayList<>();
        ArrayList<PendingIntent> deliverIntents = new ArrayList<>();
        for (int i = 0; i < parts; i++) {
            sentIntents.add(sentPI);
            deliverIntents.add(deliverPI);
        }

        /**
         * 调用sendMultipartTextMessage（）去发送短信
         * 调用该方法以后，短信不会弹出界面，可以直接发出短信，如果你不想使用这个方法， 也可以使用sendTextMessage
         * 只不过不论短信是否是长短信，都是只发送一条。所以使用sendMultipartTextMessage
         * 发送长短信也可
         */
        manager.sendMultipartTextMessage(phoneNumber, null, divideContents, sentIntents, deliverIntents);
    }
}
