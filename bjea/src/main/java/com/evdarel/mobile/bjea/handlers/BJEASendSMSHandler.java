/*
 * Broadcast receiver for SMS send and delivery results. It reads the result code set on the
 * broadcast, takes the phone number and content from the intent extras, and routes to one of three
 * overridable callbacks, each of which shows a short Toast by default.
 */
package com.evdarel.mobile.bjea.handlers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 短信发送监听器
 * <p>作用是为了在发送和送达短信的时候等待结果，而进行的结果处理</p>
 *
 */
public class BJEASendSMSHandler extends BroadcastReceiver{
	/**
	 * Static, so the count is shared by all instances and lasts as long as the process; only the
	 * delivered callback increments it.
	 */
	private static int deliveredCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		String phoneNum = null;
		String smsContent = null;
		// Activity.RESULT_OK marks success, and any other code counts as failure.
		int smsResultCode = super.getResultCode();
		// [1] 发送
		if ("com.evdarel.mobile.bjea.smssend".equals(action)) {
			phoneNum = intent.getStringExtra("phoneNumber");
			smsContent = intent.getStringExtra("bwSMSContent");
			if (smsResultCode == Activity.RESULT_OK)
				this.onSMSSendSuccessfully(context, phoneNum, smsContent);
			else {
				this.onSMSSendFailed(context, phoneNum, smsContent);
			}
			// Returning here keeps a send broadcast from also being checked against the delivery
			// action.
			return;
		}

		// [2] 送达
		if ("com.evdarel.mobile.bjea.smsdeliever".equals(action)) {
			phoneNum = intent.getStringExtra("phoneNumber");
			smsContent = intent.getStringExtra("bwSMSContent");
			
			if (smsResultCode == Activity.RESULT_OK)
				this.onSMSDelieverdSuccessfully(context, phoneNum, smsContent);
			else {
				// A failed delivery result goes to the same failure callback as a failed send.
				this.onSMSSendFailed(context, phoneNum, smsContent);
			}
		}
	}
	
	/**
	 * 发送成功
	 * @param phoneNum
	 * @param smsContent
	 */
	protected void onSMSSendSuccessfully(Context context, String phoneNum, String smsContent) {
		 Toast.makeText(context, "onSMSSendSuccessfully", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 发送失败
	 * @param phoneNum
	 * @param smsContent
	 */
	protected void onSMSSendFailed(Context context, String phoneNum, String smsContent) {
		Toast.makeText(context, "onSMSSendFailed", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 送达成功
	 * @param phoneNum
	 * @param smsContent
	 */
	protected void onSMSDelieverdSuccessfully(Context context, String phoneNum, String smsContent) {
		// Post-increment shows the count before this delivery, so the first delivered toast ends
		// in 0.
		Toast.makeText(context, "onSMSDelieverdSuccessfully" + deliveredCount++, Toast.LENGTH_SHORT).show();
	}
}
