/*
 * Screen whose button sends a remote-control-responses request through a BJEAMonitorExecutor that
 * onCreate builds once. Each tap first stores a login name on the application context, then
 * creates a fresh anonymous BJEATemplateRequestBaseHandler and hands it to the executor with a
 * phone number and terminal PID. That handler toasts the request parameters before sending, toasts
 * the error description on failure, and walks the returned response items on success. A nested SMS
 * handler shows a toast for each SMS delivery, send or failure outcome.
 */
package com.evdarel.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarel.mobile.R;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEASendSMSHandler;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.bjea.hardware.BJEABluetoothUtility;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.List;

public class MainActivity extends Activity
{
	private Button button;
	private BJEAMonitorExecutor httpExecutor;
	private Button bluetoothButton;
	private Button requestLoc;
	private TextView textView;
	
    private BJEABluetoothUtility mBluetoothUtility;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(listener);
		
		// The cast needs the application class to be BJEAMonitorAppContext, or it throws
		// ClassCastException at startup; the host and port given here serve every later tap.
		httpExecutor = 
			new BJEAMonitorExecutor
				((BJEAMonitorAppContext) this.getApplicationContext(), 
						"203.0.113.10", 9105);
	}
	
	/**
	 * Held in a field so onCreate can attach it to button1; as an anonymous inner class it reaches
	 * httpExecutor and getApplicationContext of this activity.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			((BJEAMonitorAppContext)(getApplicationContext())).setLoginName("operator");
			
			// Built from the application context, which getContext returns inside the callbacks
			// below, so the toasts don't hold on to this activity.
			BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpRemoteControlResponsesResult>(getApplicationContext()) {

				@Override
				protected void onAfterRequest(HttpRemoteControlResponsesResult requestResultObj) {

					List<HttpRemoteControlResponsesResult.RemoteControlResponseItem> respList = 
							requestResultObj.getRemoteControlResponseList();
					
					// The size check means the loop runs only when at least one response item came
					// back.
					if(!respList.isEmpty()) {
						for(int i = 0; i < respList.size(); i++) {
							HttpRemoteControlResponsesResult.RemoteControlResponseItem item =
									respList.get(i);
							String terminalPID = item.getTerminalPID();
							String response = item.getResponseString();
						}
					}
				}

				@Override
				protected void onExceptionHttpRequest(BJEAMonitorAppException exception) {
					
					Toast.makeText(getContext(), exception.getDescription(), 
							Toast.LENGTH_SHORT).show();
				}

				@Override
				protected void onPreRequest(AppHttpParams httpParams) {
					
					Toast.makeText(getContext(), httpParams.toString(), 
							Toast.LENGTH_SHORT).show();
				}
			};
			String terminalPid = "30400001";
			String phoneNumber = "13900000000";
			// The handler is the only path for the outcome; this call returns without a result.
			httpExecutor.sendRequestRemoteControlResponses(phoneNumber, terminalPid, handler);
		}
	};
	
	/**
	 * Static, so it holds no reference to the activity and can be created on its own; each
	 * callback gets the context it toasts with as a parameter.
	 */
	public static class SMSHandler extends BJEASendSMSHandler
	{
		@Override
		protected void onSMSDelieverdSuccessfully(Context context, String phoneNumber, String smsContent) 
		{
			Toast.makeText(context, "onSMSDelieverdSuccessfully", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onSMSSendFailed(Context context, String phoneNumber, String smsContent) 
		{
			Toast.makeText(context, "onSMSSendFailed", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onSMSSendSuccessfully(Context context, String phoneNumber, String smsContent) 
		{
			Toast.makeText(context, "onSMSSendSuccessfully", Toast.LENGTH_SHORT).show();
		}
		
	}
}
