/*
 * Holds int message-type codes for traffic between the central controller, the app terminal and
 * the web back end, with no behaviour of its own.
 */
package com.evdarel.mobile.remote.smscommand;

/**
 * All values are distinct; 0xc9 is 201, which is above 127, so narrowing it to a Java byte gives
 * 201 - 256 = -55, while the upload types 0x46 to 0x54 fit in a byte unchanged.
 */
public class SMSControlMessageTypeDescription {
	
	/** 默认值0 */
	public static final int DEFAULT_MESSAGE_TYPE = 0;
	
	/** 中控->终端（APP）->云端（web app）正常的周期报文 */
	public static final int UPLOAD_JAC_CAN_NORMAL_STATUS_REPORT_MESSAGE_TYPE = 0x46;
	
	/** 中控->终端（APP）->云端（web app）系统充电报文 */
	public static final int UPLOAD_JAC_CAN_SYSTEM_CHARGING_MESSAGE_TYPE = 0x48;
	
	/** 中控->终端（APP）->云端（web app）空调开机报文 */
	public static final int UPLOAD_JAC_CAN_AC_STARTUP_MESSAGE_TYPE = 0x4a;
	
	/** 中控->终端（APP）->云端（web app）数据类型报文 */
	public static final int UPLOAD_JAC_CAN_TYPED_MESSAGE_TYPE = 0x4b;
	
	/** 中控->终端（APP）->云端（web app）整车操作消息报文 */
	public static final int UPLOAD_JAC_CAN_ORDER_MESSAGE_TYPE = 0x4D;
	
	/** 中控->终端（APP）->云端（web app）操作响应消息报文 */
	public static final int UPLOAD_JAC_CAN_CONTROL_FEEDBACK_MESSAGE_TYPE = 0x54;
	
	/** 云端（web app）->终端（APP）->中控 控制车辆的指令 */
	public static final int FORWARD_JAC_SMS_CONTROL_COMMAND_MESSAGE_TYPE = 0xc9;
	
}
