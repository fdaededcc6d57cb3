/*
 * Shared table of JSON key names and numeric message, result and details codes for remote
 * messages; HttpUpgradeInfoResult, for one, reports APP_DOWNLOAD_INFO_RESULT_OBJECT_TYPE and reads
 * the DOWNLOAD_APP_* keys. Every member is a compile-time constant, so nothing here holds state or
 * needs a call order. Several int values repeat across groups, so a number only has meaning
 * together with the group it is read against.
 */
package com.evdarel.mobile.remote.results;

public final class RemoteConstsDefine {
	/**
	 * Each String constant ending in ARG_TAG is a JSON key; org.json keys are case-sensitive, so a
	 * value must match the other side's spelling exactly.
	 */
	public static final String REAL_NAME_ARG_TAG = "realName";
	public static final String USER_ID_ARG_TAG = "userId";
	public static final String TERMINAL_PID_ARG_TAG = "terminalPID";
	public static final String AUTO_LICENSE_ARG_TAG = "autoLicense";
	public static final String PAGE_NUMBER_ARG_TAG = "pageNo";
	public static final String PAGE_SIZE_ARG_TAG = "pageSize";
	public static final String PAGE_TOTAL_ITEM_COUNT_ARG_TAG = "itemCount";
	
	/** 通用Tag */
	public static final String RESULT_OBJECT_NAME = "resultTypper";
	public static final String RESULT_OBJECT_TYPE_NAME = "objectType";
	public static final String RESULT_OBJECT_TYPED_NAME = "typedObject";
	public static final String RESULT_OBJECT_LIST_NAME = "resultList";
	
	/** Tag消息的类型 */
	public static final int LOGIN_RESULT_OBJECT_TYPE = 0x0001;                                          //登录结果消息
	/**
	 * Query result types take 0x0002 to 0x0006 and then 0x000B; no constant in this table uses
	 * 0x0007 to 0x0009 or 0x000D.
	 */
	public static final int QUERY_AUTO_SUMMARY_RESULT_OBJECT_TYPE = 0x0002;                             //查询车辆信息消息
	public static final int QUERY_AUTO_LATEST_SUMMARY_UPLOAD_INFO_RESULT_OBJECT_TYPE = 0x0003;         //查询车辆的最新数据
	public static final int QUERY_AUTO_SUMMARY_LIKE_TEMINALPID_RESULT_OBJECT_TYPE = 0x0004;             //查询当前用户的所有相似终端信息
	public static final int QUERY_AUTO_SUMMARY_LIKE_LICENSE_RESULT_OBJECT_TYPE = 0x0005;                //查询当前用户的所有数似车牌车
	public static final int QUERY_AUTO_HISTORY_SUMMARIES_UPLOAD_INFO_RESULT_OBJECT_TYPE = 0x0006;          //查询车辆数据
	public static final int QUERY_VEHICLE_CONTROL_SMS_INFO_RESULT_OBJECT_TYPE = 0x000B;          //搜索控制车辆短信
	
	/** HTTP专用消息类型 */
	public static final int APP_HTTP_PARAM_MESSAGE_OBJECT_TYPE = 0x0014;
	/**
	 * The three HTTP message types are not consecutive: 0x0014, 0x000A and 0x0015.
	 */
	public static final int APP_DOWNLOAD_INFO_RESULT_OBJECT_TYPE = 0x000A;
	public static final int APP_HTTP_DOWNLOAD_PARAM_MESSAGE_OBJECT_TYPE = 0x0015;
	
	/** Tag消息的类型 */
	public static final int APP_LOGIN_RESULT_OBJECT_TYPE = 0x0001;                                          //登录结果消息
	/**
	 * Values 0x0001 to 0x0005 here equal LOGIN_RESULT_OBJECT_TYPE through
	 * QUERY_AUTO_SUMMARY_LIKE_LICENSE_RESULT_OBJECT_TYPE above; for example,
	 * APP_LOGIN_RESULT_OBJECT_TYPE and LOGIN_RESULT_OBJECT_TYPE are both 1, so a single switch
	 * cannot use members from both groups as case labels, because Java rejects duplicate labels.
	 */
	public static final int APP_AUTO_SUMMARY_RESULT_OBJECT_TYPE = 0x0002;                             //查询车辆信息消息
	public static final int APP_AUTO_SUMMARIES_RESULT_OBJECT_TYPE = 0x0003;                             //查询车辆信息消息
	public static final int APP_JAC_NE_UPLOAD_SUMMARY_INFO_RESULT_OBJECT_TYPE = 0x0004;                             //查询车辆信息消息
	public static final int APP_JAC_NE_UPLOAD_SUMMARIES_INFO_RESULT_OBJECT_TYPE = 0x0005;                             //查询车辆信息消息
	public static final int APP_HTTP_MULTIPLE_STAGE_DOWNLOAD_RESULT_OBJECT_TYPE = 0x000F;             //多阶段下载结果
	public static final int APP_JAC_NE_SIMPLE_INFO_RESULT_OBJECT_TYPE = 0x000E;             //最简单的一组信息
	public static final int MAKE_VEHICLE_CONTROL_SMS_INFO_RESULT_OBJECT_TYPE = 0x000C;          //查询指定车辆的指令信息
	
	
	/** Extra Tag */
	public static final String  INFO_DB_ID_ARG_TAG = "infoId";
	/**
	 * A constant's name and its key text can differ, as with INFO_IS_ALARM_ARG_TAG giving alarm
	 * and INFO_BATTERY_WORK_STATUS_ARG_TAG giving hotMrgModeState, so look up the value rather
	 * than guessing it from the name.
	 */
	public static final String	INFO_CAN_MESSAGE_TYPE_ARG_TAG = "canMessageType";
	public static final String	INFO_UPLOAD_TIME_ARG_TAG = "uploadTime";
	public static final String  INFO_IS_ALARM_ARG_TAG = "alarm";
	public static final String	INFO_CHARGING_STEP_ARG_TAG	= "chargingStep";
	public static final String	INFO_BMS_ERROR_CODE1_ARG_TAG	= "bmsErrorCode1";
	public static final String	INFO_BMS_ERROR_CODE2_ARG_TAG	= "bmsErrorCode2";
	public static final String	INFO_B_ERROR_CODE1_ARG_TAG	= "bErrorCode1";
	public static final String	INFO_B_ERROR_CODE2_ARG_TAG	= "bErrorCode2";
	
	public static final String	INFO_AIRCONTROLLER_STATUS_ARG_TAG = "airControllerStatus";
	public static final String	INFO_CHARGE_PLUGIN_STATUS_ARG_TAG = "chargePluginStatus";
	public static final String	INFO_BATTERY_WORK_STATUS_ARG_TAG = "hotMrgModeState";
	public static final String	INFO_AUTO_KEY_STATUS_ARG_TAG = "autoKeyStatus";
	public static final String	INFO_AUTO_ERROR_CODE_ARG_TAG = "autoErrorCode";
	public static final String	INFO_AC_ON_MILE_LEFT_ARG_TAG = "acONMileLeft";
	public static final String	INFO_AC_OFF_MILE_LEFT_ARG_TAG = "acOFFMileLeft";
	public static final String	INFO_FAST_CHARGING_TIME_LEFT_ARG_TAG = "fastChargingTimeLeft";
	public static final String	INFO_SLOW_CHARGING_TIME_LEFT_ARG_TAG = "slowChargingTimeLeft";
	public static final String	INFO_CURRENT_SOC_ARG_TAG = "currentSOC";
	public static final String	INFO_CURRENT_SOH_ARG_TAG = "currentSOH";
	public static final String	INFO_BMS_COPYRIGHT_ARG_TAG = "bmsCopyright";
	public static final String INFO_CONNECT_TYPE_ARG_TAG = "connectType";
	
	public static final String	INFO_REMINDER_MILEAGE_ARG_TAG = "reminderMileage";
	public static final String	INFO_TIME_SOURCE_TYPE_ARG_TAG = "timeSourceType";
	public static final String	INFO_VEHICLE_SPEED_ARG_TAG = "vehicleSpeed";
	public static final String	INFO_TM_SPEED_ARG_TAG = "tmSpeed";
	public static final String	INFO_TOTAL_MILEAGE_ARG_TAG = "totalMileage";
	public static final String  INFO_LATITUDE_ARG_TAG = "latitude";
	public static final String  INFO_LONGITUDE_ARG_TAG = "longitude";
	public static final String  INFO_GPS_SPEED_ARG_TAG = "gpsSpeed";
	public static final String  INFO_IS_GPS_LOCATE_ARG_TAG = "gpsLocate";
	
	/** HTTP专用属性名称 */
	public static final String DOWNLOAD_APP_SOFTWARE_URL_ARG_TAG = "softwareURL";
	/**
	 * HttpUpgradeInfoResult.parseMessage reads these five keys: appDescription may be absent, the
	 * other four are required, and forcedUpgrade must hold a boolean.
	 */
	public static final String DOWNLOAD_APP_DESCRIPTION_ARG_TAG = "appDescription";
	public static final String DOWNLOAD_APP_VERSION_CODE_ARG_TAG = "appVersionCode";
	public static final String DOWNLOAD_APP_FORCEUPGRADE_ARG_TAG = "forcedUpgrade";
	public static final String DOWNLOAD_APP_RELEASETIME_ARG_TAG = "releaseTime";
	
	/** 转发SMS控制指令 */
	public static final int SEND_TERMINAL_COMMAND_OBJECT_TYPE = 0x0033;                                          
	
	/** 远程指令和控制响应通用 */
	public static final int REMOTE_CONTROL_RESPONSE_OBJECT_TYPE = 0x0034;  
	public static final String REMOTE_CONTROL_RESPONSE_STRING = "responseString";
	
	/** 查询应用升级信息 */
	public static final int QUERY_APP_UPGRADE_INFO_OBJECT_TYPE = 0x001F;
	
	/** 车辆id，短信控制车辆相关参数 */
	public static final String MOBILE_AUTO_ID_ARG_TAG = "mobileAutoId";
	/**
	 * This key is autoID while INFO_AUTO_DB_ID_ARG_TAG below is autoId; because matching is
	 * case-sensitive, they are two different JSON keys.
	 */
	public static final String AUTO_DB_ID_ARG_TAG = "autoID";
	public static final String MASK_SMS_CONTENT_ARG_TAG = "maskSMSContent";
	public static final String SIM_CODE_ARG_TAG = "simCode";
	
	/** 终端协议 */
	public static final String TERMINAL_PROTOCOL_CODE_ARG_TAG = "protocolCode";
	public static final String TERMINAL_PROTOCOL_NAME_ARG_TAG = "protocolName";
	
	public static final String INFO_AUTO_DB_ID_ARG_TAG = "autoId";
	
	
	/** sms远程控制消息消息返回值协议 */
	public final static int ACTION_EXECUTE_ERROR_CODE = 2;
	/**
	 * Outcome codes take the values 0, 1 and 2, which overlap the details codes below; for
	 * example, 1 is both this success code and ACTION_DETAILS_UPGRADE_APP_NOEXISTS_CODE, so a
	 * value has to be read as one kind or the other.
	 */
	public final static int ACTION_EXECUTE_SUCCESS_CODE = 1;	
	public final static int ACTION_EXECUTE_DEFAULT_CODE = 0;
	
	/** 执行结果详情代码 */
	public final static int ACTION_DETAILS_UPGRADE_APP_NOEXISTS_CODE = 1;
	public final static int ACTION_DETAILS_UPGRADE_APP_EXISTS_NOFORCED_CODE = 2;
	public final static int ACTION_DETAILS_UPGRADE_APP_EXISTS_FORCED_CODE = 3;
	public final static int ACTION_DETAILS_OBJECT_MATCHED_CODE = 4;
	public final static int ACTION_DETAILS_NO_OBJECT_FOUND_CODE = 5;
	public final static int ACTION_DETAILS_NO_VEHICLE_FOUND_CODE = 6;
	public final static int ACTION_DETAILS_NO_SPONSOR_ASSIGNED = 10;
	public final static int ACTION_DETAILS_FORCE_TERMINATED_CODE_CODE = 20;
	public final static int ACTION_DETAILS_DOING_READY_CODE_CODE = 22;
	/**
	 * By value the ready-stage codes run 21, 22, 23, although they are declared in the order 22,
	 * 21, 23.
	 */
	public final static int ACTION_DETAILS_PREPARE_READY_CODE_CODE = 21;
	public final static int ACTION_DETAILS_DONE_READY_CODE_CODE = 23;
	/**
	 * Same value as ACTION_EXECUTE_DEFAULT_CODE.
	 */
	public final static int ACTION_DETAILS_DEFAULT_CODE = 0;
	
	/**
	 * The error details start at 50, above every other details code here, so a test for 50 or more
	 * covers both error codes and no other details code.
	 */
	public final static int ACTION_DETAILS_ERROR_ARGUMENT_INVALID = 50;
	public final static int ACTION_DETAILS_ERROR_EXCEPTION_OCCURED = 51;
	
}
