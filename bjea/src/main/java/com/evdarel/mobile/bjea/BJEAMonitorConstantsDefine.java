/*
 * Gathers the shared constants: exception type codes read by BJEAMonitorAppException, the default
 * server host and port, the server's relative request paths, request parameter names, SMS action
 * names and CAN message type values. Every server path is built at class initialisation by
 * prefixing "/" and SERVER_DOMAIN_NAME, so changing that one name moves all of them.
 */
package com.evdarel.mobile.bjea;

/**
 * 自定义常量标识使用清单
 *
 */
public final class BJEAMonitorConstantsDefine {

	// 本地服务器使用的有关配置参数
	public static final String APP_DOMAIN_NAME = "BJEAMonitorApp"; 
	/**
	 * Holds a name string, not a path, and is not prefixed like the server paths below.
	 */
	public static final String DOWNLOAD_RELATIVE_URL = "relatvieURL";
	
	/**
	 * The three SMS names hold distinct strings; any two that matched could no longer be told
	 * apart wherever they serve as keys.
	 */
	public static final String SMS_CONTENT_ID = "bwSMSContent";
	public static final String SMS_GROUP_ID = "bwSMSGroupId";
	public static final String SMS_PHONE_NUMBER_ID = "phoneNumber";
	/**
	 * The send and deliver action names both begin with the package name, which sets them apart
	 * from action names used by other applications.
	 */
	public static final String SEND_SMS_ACTION_FILTER_NAME = "com.evdarel.mobile.bjea.smssend";
	public static final String DELIVER_SMS_ACTION_FILTER_NAME = "com.evdarel.mobile.bjea.smsdeliever";
	
	/**
	 * The BJEAMonitorAppException constructor switches on these codes: 2 copies an AppException's
	 * description, while 1, 3, 4 and 5 flatten a stack trace. The values must stay distinct, since
	 * duplicate case labels would not compile.
	 */
	public static final int UNKNOWN_EXCEPTION = 4;
	public static final int ARGUMENT_INVALID_EXCEPTION = 3;
	public static final int ANDROID_EXCEPTION = 1;
	public static final int MODULE_EXCEPTION = 2;
	public static final int RETURN_INVALID_EXCEPTION = 5;
	
	// 服务器端使用的有关配置参数
	public static final String JAC_HTTP_DEFAULT_HOST_NAME = "203.0.113.10";
	/**
	 * Default port, paired with the default host name above.
	 */
	public static final int JAC_HTTP_DEFAULT_HOST_PORT = 9002;
	/**
	 * Prefix shared by every relative path below; for example, the login path becomes
	 * "/BWJACMobileServer/mobile/login.do".
	 */
	public static final String SERVER_DOMAIN_NAME = "BWJACMobileServer";
	/**
	 * Path for forwarding a control SMS request through the server.
	 */
	public static final String HTTP_FORWARD_JAC_CONTROL_SMS_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/remoteSMSControl.do";
	public static final String HTTP_LOGIN_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/login.do";
	public static final String HTTP_MODIFY_PASSWORD_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/modifyUserPassword.do";
	public static final String HTTP_REQUEST_UPGRADE_INFO_BY_APP_CURRENT_VERSION_CODE_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryUpgradeSoftwareByCurrentAppVersionCode.do";
	/**
	 * Three paths query one auto summary by id, license or terminal PID; two query summaries in
	 * the plural, keyed by license or terminal PID.
	 */
	public static final String HTTP_REQUEST_AUTO_SUMMARY_BY_ID_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryAutoSummaryById.do";
	public static final String HTTP_REQUEST_AUTO_SUMMARY_BY_LICENSE_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryAutoSummaryByLicense.do";
	public static final String HTTP_REQUEST_AUTO_SUMMARY_BY_TERMINALPID_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryAutoSummaryByTerminalPID.do";
	public static final String HTTP_REQUEST_AUTO_SUMMARY_LIKE_LICENSE_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryAutoSummariesLikeLicense.do";
	public static final String HTTP_REQUEST_AUTO_SUMMARY_LIKE_TERMINALPID_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryAutoSummariesLikeTerminalPID.do";
	/**
	 * Each latest-summary path is keyed on one identifier: license, terminal PID or auto id.
	 */
	public static final String HTTP_REQUEST_JAC_LATEST_UPLOAD_SUMMARY_BY_AUTO_LICENSE_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryLatestSummaryReportByAutoLicense.do";
	public static final String HTTP_REQUEST_JAC_LATEST_UPLOAD_SUMMARY_BY_TERMINAL_PID_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryLatestSummaryReportByTerminalPID.do";
	public static final String HTTP_REQUEST_JAC_LATEST_UPLOAD_SUMMARY_BY_AUTO_ID_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryLatestSummaryReportByAutoId.do";
	/**
	 * History paths differ by key (license, auto id or terminal PID), by an optional time window
	 * and by an optional CAN message type. Choose the constant whose name lists exactly the
	 * arguments being sent.
	 */
	public static final String HTTP_REQUEST_JAC_HISTORY_UPLOAD_SUMMARIES_BY_AUTO_LICENSE_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryHistorySummariesReportByAutoLicense.do";
	public static final String HTTP_REQUEST_JAC_HISTORY_UPLOAD_SUMMARIES_BY_AUTO_ID_BETWEEN_TIME_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryHistorySummariesReportByAutoIdBetweenTime.do";
	public static final String HTTP_REQUEST_JAC_HISTORY_UPLOAD_SUMMARIES_BY_AUTO_ID_AND_CAN_TYPE_BETWEEN_TIME_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryHistorySummariesReportByAutoIdCANMessageTypeBetweenTime.do";
	public static final String HTTP_REQUEST_JAC_HISTORY_UPLOAD_SUMMARIES_BY_TERMINAL_PID_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryHistorySummariesReportByTerminalPID.do";
	public static final String HTTP_REQUEST_JAC_HISTORY_UPLOAD_SUMMARIES_BY_LICENSE_AND_CAN_TYPE_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryHistorySummariesReportByAutoLicenseCANMessageType.do";
	public static final String HTTP_REQUEST_JAC_HISTORY_UPLOAD_SUMMARIES_BY_TERMINALPID_AND_CAN_TYPE_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/queryHistorySummariesReportByTerminalPIDCANMessageType.do";
	// 请求车机的一些请求相对接口
	public static final String HTTP_REQUEST_JAC_REMOTE_CONTROL_RESPONSE_BY_PHONENUMBER_DEVICEPID_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/getRemoteControlResponse.do";
	public static final String HTTP_REQUEST_JAC_SEND_TERMINAL_RECALL_COMMAND_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/sendRecallCommand.do";
	public static final String HTTP_REQUEST_MAKE_CALL_TERMINAL_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/makeVehicleReportMasked.do";
	public static final String HTTP_REQUEST_MAKE_AIRCONDITION_OPENED_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/makeVehicleAirConditionTemperatureMasked.do";
	public static final String HTTP_REQUEST_MAKE_AIRCONDITION_CLOSED_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/makeVehicleAirConditionClosedMasked.do";
	public static final String HTTP_REQUEST_MAKE_CHARGING_START_IMMEDIATELY_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/makeVehicleChargingMasked.do";
	public static final String HTTP_REQUEST_MAKE_CHARGING_START_DELAY_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/makeVehicleDelayChargeMasked.do";
	public static final String HTTP_REQUEST_MAKE_CHARGING_STOP_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/makeVehicleChargeDoneMasked.do";
	/**
	 * The immediate and delayed order-start constants share one path, so the path alone does not
	 * tell them apart.
	 */
	public static final String HTTP_REQUEST_MAKE_ORDER_START_IMMEDIATELY_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/makeVehicleHeatMrgdMasked.do";
	public static final String HTTP_REQUEST_MAKE_ORDER_START_DELAY_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/makeVehicleHeatMrgdMasked.do";
	public static final String HTTP_REQUEST_MAKE_ORDER_STOP_RELATIVE_URL = "/" + SERVER_DOMAIN_NAME + "/mobile/makeCancelVehicleHeatMrgdMasked.do";
	
	// 控制短信请求参数动态名称
	public static final String CONTROL_SMS_PHONE_NUMBER_ARGUMENT_NAME = "vehicleSMSContextInfo.phoneNumber";
	/**
	 * Each parameter name uses a dotted form whose prefix groups it by context object:
	 * vehicleSMSContextInfo for control SMS fields, vehicleCtxtInfo for vehicle queries, and
	 * mobileClientCtxtInfo, loginCtxtInfo or vehicleCommandContxtInfo for the rest.
	 */
	public static final String CONTROL_SMS_DEVICE_PID_ARGUMENT_NAME = "vehicleSMSContextInfo.devicePID";
	public static final String CONTROL_SMS_CMD_TYPE_ARGUMENT_NAME = "vehicleSMSContextInfo.controlSMSType";
	public static final String CONTROL_SMS_CONTENT_TYPE_ARGUMENT_NAME = "vehicleSMSContextInfo.smsContent";
	public static final String CONTROL_SMS_DEVICE_LEVEL_NAME = "vehicleSMSContextInfo.level";
	public static final String CONTROL_SMS_DEVICE_DELAYSECONDS_NAME = "vehicleSMSContextInfo.delaySeconds";
	public static final String CONTROL_SMS_DEVICE_TEMPERATURE_NAME = "vehicleSMSContextInfo.temperature";
	
	// Auto Summary Info基本请求参数动态名称
	public static final String AUTO_ID_ARGUMENT_NAME = "vehicleCtxtInfo.autoID";
	public static final String AUTO_TERMINALPID_ARGUMENT_NAME = "vehicleCtxtInfo.terminalPID";
	public static final String AUTO_LICENSE_ARGUMENT_NAME = "vehicleCtxtInfo.autoLicense";
	public static final String AUTO_CAN_MESSAGE_TYPE_ARGUMENT_NAME = "vehicleCtxtInfo.canMessageType";
	public static final String AUTO_BEGIN_TIME_TYPE_ARGUMENT_NAME = "vehicleCtxtInfo.beginTime";
	public static final String AUTO_END_TIME_TYPE_ARGUMENT_NAME = "vehicleCtxtInfo.endTime";
	/**
	 * Paging names nest one level deeper, under pageArgument.
	 */
	public static final String AUTO_PAGE_NO_ARGUMENT_NAME = "vehicleCtxtInfo.pageArgument.pageNo";
	public static final String AUTO_PAGE_SIZE_ARGUMENT_NAME = "vehicleCtxtInfo.pageArgument.pageSize";
	public static final String AUTO_PAGE_IS_GOT_ITEMS_ARGUMENT_NAME = "vehicleCtxtInfo.pageArgument.isAutoCount";

	// MOBILE Client info基本请求参数动态名称
	public static final String UPGRADE_APP_CURRENT_VERSIONT_CODE_ARGUMENT_NAME = "mobileClientCtxtInfo.clientAppVersionCode";
	
	// 登录接口请求参数信息动态名称
	public static final String LOGIN_ACTION_USER_NAME_ARGUMENT_NAME = "loginCtxtInfo.userName";
	public static final String LOGIN_ACTION_USER_PASSWORD_ARGUMENT_NAME = "loginCtxtInfo.userPassword";
	/**
	 * The new-password name differs from the current-password name only in the last part.
	 */
	public static final String LOGIN_ACTION_NEW_USER_PASSWORD_ARGUMENT_NAME = "loginCtxtInfo.newUserPassword";
	
	// 终端请求参数动态名称
	public static final String TERMINAL_COMMAND_TERMINAL_PID_ARGUMENT_NAME = "vehicleCommandContxtInfo.terminalPID";
	/**
	 * Recall count and recall time slice go as two parameters beside the terminal PID.
	 */
	public static final String TERMINAL_COMMAND_RECALL_TIMES_ARGUMENT_NAME = "vehicleCommandContxtInfo.recallTimes";
	public static final String TERMINAL_COMMAND_RECALL_TIME_SLICE_ARGUMENT_NAME = "vehicleCommandContxtInfo.recallTimeSlice";
	
	// JAC Terminal Send Flag
	public static final int NORMAL_REPORT_CAN_MESSAGE_TYPE = 1;
	/**
	 * The CAN message type values 1, 2, 4 and 8 each occupy a single distinct bit.
	 */
	public static final int CHARGING_REPORT_CAN_MESSAGE_TYPE = 2;
	public static final int ERROR_REPORT_CAN_MESSAGE_TYPE = 4;
	public static final int STARTUP_REPORT_CAN_MESSAGE_TYPE = 8;
}
