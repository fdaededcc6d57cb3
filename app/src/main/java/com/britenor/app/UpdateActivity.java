/*
 * Drives a one-button remote command screen. Pressing OK first checks the vehicle's latest upload
 * summary. If the connect type is 1, 2 or 3 and a SIM number is known, the command is sent either
 * as an HTTP post or as a masked SMS built by the server. A start screen and a completed screen
 * are swapped by resetToStartState and showCompletedState, and the state flag records which one is
 * up. A repeating Timer calls checkTimeout to abort a command that gets no answer, and
 * onRequestFinished stops the timer when an outcome is reported. The busy and requested flags are
 * shared through the Declare singleton, while timeouts and tab changes are posted to the parent
 * MainActivity's handler.
 */
package com.britenor.app;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenor.util.Declare;
import com.britenor.util.ExecutorHolder;
import com.britenor.util.HttpPostTask;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpMakeMaskedSmsResult;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateActivity extends Activity {
	private ImageView showBackground;
	private ImageView startImage;
	private ImageView carWingsImage;
	private ImageView lineCutImage;
	private ImageView waitImage;
	private TextView sureText;
	private TextView stateText;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private Button okButton;
	private Button cancelButton;
	private ProgressDialog progressDialog;
	/**
	 * Fades from transparent to opaque. onCreate gives it 2000 ms on the start image, and both
	 * screen methods restart it so every screen change fades in.
	 */
	private AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);	
	
	private BJEAMonitorExecutor executor;
	/**
	 * startTimeoutTimer replaces this rather than reusing it, because a cancelled Timer cannot
	 * schedule new tasks. It is cancelled on timeout, on each failure path, in onRequestFinished
	 * and in onDestroy.
	 */
	private Timer timer = new Timer();	
	/**
	 * Read once in onCreate. An empty value stops the command right after the online check.
	 */
	private String simNumber = "";	
	/**
	 * False while the start screen is shown and true after showCompletedState. It decides whether
	 * OK sends a command or only resets the screen.
	 */
	private boolean state = false;
	/**
	 * Counts timer ticks for checkTimeout. It is reset to 0 when a request finishes, fails or a
	 * new timer starts, so each command gets a full timeout window.
	 */
	private int counter = 0;
	private void bindViews() {
		showBackground = (ImageView) findViewById(R.id.update_show_bk);
		startImage = (ImageView) findViewById(R.id.update_start);
		carWingsImage = (ImageView) findViewById(R.id.update_car_wings);
		lineCutImage = (ImageView) findViewById(R.id.update_line_cut);
		waitImage = (ImageView) findViewById(R.id.update_wait);
		sureText = (TextView) findViewById(R.id.update_txt_sure);
		stateText = (TextView) findViewById(R.id.update_txt_state);
		text1 = (TextView) findViewById(R.id.update_txt_1);
		text2 = (TextView) findViewById(R.id.update_txt_2);
		text3 = (TextView) findViewById(R.id.update_txt_3);
		okButton = (Button) findViewById(R.id.update_btn_ok);
		cancelButton = (Button) findViewById(R.id.update_btn_cancel);
	}
	/**
	 * True only when SEND_SMS is granted. It is checked just before the masked SMS is sent, not
	 * when the command starts.
	 */
	private static boolean hasSmsPermission(Context context){
		if (context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == android.content.pm.PackageManager.PERMISSION_GRANTED ) {
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Restores the start screen and clears state so the next OK press sends a new command. It
	 * leaves the timer and the Declare flags untouched.
	 */
	private void resetToStartState() {
		startImage.setImageDrawable(getResources().getDrawable(R.drawable.remote_control));
		fadeAnimation.start();
		showBackground.setVisibility(View.GONE);
		carWingsImage.setVisibility(View.GONE);
		lineCutImage.setVisibility(View.GONE);
		sureText.setText(getResources().getString(R.string.txt_sure));
		stateText.setText(getResources().getString(R.string.txt_update_start));
		text1.setVisibility(View.GONE);
		text2.setVisibility(View.GONE);
		text3.setVisibility(View.GONE);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		state = false;
	}
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == okButton) {
				// In the completed state, OK only resets the screen.
				if (state) {
					resetToStartState();
				} else {			
					// Demo mode fakes the command. It posts what 12 to the parent's handler and
					// jumps straight to the completed state, so the dialog is shown and cancelled
					// within the same click.
					if (Declare.getInstance().isDemoMode()) {
						// getParent is non-null only when this activity is embedded in another
						// one, and the cast requires that parent to be a MainActivity.
						MainActivity parentActivity = (MainActivity) getParent();
						Message message = new Message();
						message.what = 12;
						Bundle bundle = new Bundle();
						bundle.putString("action", "return tab 0");
						message.setData(bundle);
						parentActivity.handler.sendMessage(message);

						progressDialog = new ProgressDialog(UpdateActivity.this);
						progressDialog.setTitle("模拟呼叫");
						progressDialog
								.setMessage("指令发送中...");
						progressDialog.setIndeterminate(true);
						progressDialog.setCancelable(true);
						progressDialog.show();
						
						showCompletedState();
						progressDialog.cancel();
					} else {
						// Within this class, the busy flag set by onRequestFinished is cleared
						// only by checkTimeout, so new commands are refused in between.
						if(Declare.getInstance().isCommandBusy() == true) {
							Toast.makeText(UpdateActivity.this, "远程控制命令发送中，请稍后再试！", Toast.LENGTH_SHORT).show();
						}else{
							// The timeout starts before the online check, so the whole chain of
							// requests shares one window. The requested flag lets the masked-SMS
							// callback tell whether the command is still wanted.
							startTimeoutTimer();
							Declare.getInstance().setCommandRequested(true);
							BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> handler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(getApplicationContext()) {

								@Override
								protected void onPreRequest(AppHttpParams params) {
								}
								@Override
								protected void onAfterRequest(HttpJACTerminalUploadSummaryResult result) {
									// Closes the dialog shown while the online check runs.
									progressDialog.cancel();
									int connectType = result.getConnectType();
									// Only connect types 1, 2 and 3 go on. Any other value cancels
									// the timer and ends the command with a toast.
									if (connectType == 1||connectType==3||connectType==2) {									
									
										// Both sending modes need a non-empty SIM number.
										if(simNumber.length()>0){
											//有卡
											if (!Declare.getInstance().isSmsControlMode()) {
												HttpPostTask http = null;							
												String url = HttpTargetAddress.settingURL("http://203.0.113.10:5006/MobileServer/mobile/smsctrl/v1/query/");
												// The query URL ends with the user id and the
												// current time in milliseconds. For example, user 42
												// at time 1234 gives a URL ending in 42/1234. The
												// auto id goes in the post body instead.
												String userPath = Integer.toString(Declare.getInstance().getUserId()) + "/";
												long time = new Date().getTime();
												String requestTime=Long.toString(time);
												url += userPath + requestTime;										
												// 创建并设置HttpPost请求 
												Map<String,String> param = new HashMap<String, String>();
												param.put("autoId", Integer.toString(Declare.getInstance().getAutoId()));									
												http = new HttpPostTask(url,null,param,null,UpdateActivity.this.getApplicationContext(),UpdateActivity.this,3);
												http.execute();
											
											} else {
												// In SMS control mode, the server first builds the
												// masked SMS text for the terminal, and only its
												// callback sends the SMS from the phone.
												BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> maskedSmsHandler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(Declare.getInstance().getCurrentActivity().getApplicationContext()) {
													@Override
													protected void onPreRequest(AppHttpParams params) {
													}
												
													@Override
													protected void onAfterRequest(HttpMakeMaskedSmsResult result)
													{
														// If a timeout has already cleared the requested
														// flag, the late answer is dropped and no SMS is
														// sent.
														if(Declare.getInstance().isCommandRequested() == false){
														return;
														}else {
															if(!hasSmsPermission(UpdateActivity.this.getApplicationContext())){
																timer.cancel();
																progressDialog.cancel();
																Toast.makeText(UpdateActivity.this.getApplicationContext(), "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();
															}else {
																// The SIM number is read from Declare again here,
																// not from the field set in onCreate.
																executor.makeTerminalReportSMS(Declare.getInstance().getSimNumber(), result.getMaskSMSContent(),false);
															}
														}
													}									
													@Override
													protected void onExceptionHttpRequest(BJEAMonitorAppException exception) {
														// Cancels the timer, resets the counter and closes
														// the dialog so the user can press OK again.
														timer.cancel();
														counter = 0;
														progressDialog.cancel();
														Toast.makeText(UpdateActivity.this.getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
													}
												};
												try {
													executor.sendMakeMaskedCallTerminalContent(Declare.getInstance().getTerminalPid(), maskedSmsHandler);
												} catch (BJEAMonitorAppException e) {
													// If the masked-SMS request cannot be started, the
													// method returns before the function code and the
													// sending dialog are set.
													timer.cancel();
													Toast.makeText(UpdateActivity.this.getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
													return;
												}
												
												}
											// Runs for both sending modes. The new non-cancelable
											// dialog replaces the field, so a later timeout or
											// onRequestFinished closes this one.
											Declare.getInstance().setFunctionCode(2);			
											progressDialog = new ProgressDialog(UpdateActivity.this);
											progressDialog.setTitle("呼叫终端");
											progressDialog.setMessage("指令发送中...");
											progressDialog.setIndeterminate(true);
											progressDialog.setCancelable(false);
											progressDialog.show();
										
										}else {
											timer.cancel();
											Toast.makeText(UpdateActivity.this.getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员", Toast.LENGTH_SHORT).show();
										}
									}else {
										timer.cancel();
										Toast.makeText(getContext(), "当前车辆环境无线信号差，不适宜远程控制！", Toast.LENGTH_SHORT).show();
									}
									
								}

								@Override
								protected void onExceptionHttpRequest(
										BJEAMonitorAppException exception) {
									timer.cancel();
									counter = 0;
									progressDialog.cancel();
									Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
								}

							};
							// The online check runs through the handler's callbacks. Its dialog is
							// created after the call, and those callbacks cancel whichever dialog
							// the field holds at that moment.
							executor.sendRequestJACLatestUploadSummaryByAutoId(Declare.getInstance().getAutoId(),handler);
							progressDialog = new ProgressDialog(UpdateActivity.this);
							progressDialog.setTitle("远程控制");
							progressDialog.setMessage("确认车辆在线中...");
							progressDialog.setIndeterminate(true);
							progressDialog.setCancelable(false);
							progressDialog.show();
						}
					}
				}
			} else if (v == cancelButton) {
				// Cancel posts what 2 with the same action string to the parent's handler. It does
				// not stop the timer or change any flags.
				MainActivity parentActivity = (MainActivity) getParent();
				Message message = new Message();
				message.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("action", "return tab 0");
				message.setData(bundle);
				parentActivity.handler.sendMessage(message);
			}
		}
	};

	private void bindClickListeners() {
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	/***第一次检查是否超时，第二次超时直接取消进度条，并显示超时文字
	*
	*/
	public void checkTimeout() {
		// The timer starts after 1000 ms and repeats every 15000 ms. The first tick at about 1 s
		// raises counter from 0 to 1, and the second at about 16 s takes this branch, so a command
		// times out about 16 s after it starts.
		if (counter == 1) {
			counter = 0;
			// Stopping the timer ends further ticks, and clearing both Declare flags allows a new
			// command. The timeout text goes to the parent as what 13. This method runs on the
			// Timer's own thread.
			timer.cancel();

			progressDialog.cancel();

			Declare.getInstance().setCommandBusy(false);
			Declare.getInstance().setCommandRequested(false);
			MainActivity parentActivity = (MainActivity) getParent();
			Message message = new Message();
			message.what = 13;
			Bundle bundle = new Bundle();
			bundle.putString("activity", "");
			bundle.putString("action", "远程呼叫指令发送超时，与服务器连接中断，请重试！");
			message.setData(bundle);
			parentActivity.handler.sendMessage(message);
		} else {
			counter++;
		}
	}
	public void onRequestFinished(boolean sendingOk) {
		
		counter = 0;
		timer.cancel();

		progressDialog.cancel();
		
		// Marks the command busy whatever the outcome, but the completed screen is shown only when
		// sendingOk is true.
		Declare.getInstance().setCommandBusy(true);
		
		if (sendingOk) {
			showCompletedState();
		}
	}
	public UpdateActivity() {
		// unused timer
		new Timer();
	}
	
	@Override
	protected void onDestroy() {
		// Stops pending ticks so checkTimeout cannot run after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_update);

		bindViews();
		bindClickListeners();

		// executor and simNumber must be set before any OK press, since the click handler uses
		// both.
		executor = ExecutorHolder.getInstance().getExecutor();
		simNumber=Declare.getInstance().getSimNumber();


		fadeAnimation.setDuration(2000);
		startImage.setAnimation(fadeAnimation);
		fadeAnimation.start();
		carWingsImage.setVisibility(View.GONE);
		lineCutImage.setVisibility(View.GONE);
		waitImage.setVisibility(View.GONE);
		text1.setVisibility(View.GONE);
		text2.setVisibility(View.GONE);
		text3.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);

		SharedPreferences settings = getSharedPreferences("MySetting", MODE_PRIVATE);
		boolean stateSetting = settings.getBoolean("statusText", true);
	}

	public void startTimeoutTimer() {
		// Cancelling first keeps two timers from ticking the same counter. A fresh Timer is needed
		// because the cancelled one rejects new tasks.
		timer.cancel();
		counter = 0;
		timer = new Timer();

		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					checkTimeout();
				}
			}, 1000, 15000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	} 

	public void showCompletedState() {
		// Shows the completed screen and sets state so the next OK press resets instead of
		// sending.
		startImage.setImageDrawable(getResources().getDrawable(R.drawable.command_complite));
		fadeAnimation.start();
		showBackground.setVisibility(View.VISIBLE);
		carWingsImage.setVisibility(View.GONE);
		lineCutImage.setVisibility(View.VISIBLE);
		sureText.setText(getResources().getString(R.string.txt_hint_1));
		stateText.setText("");
		text1.setVisibility(View.GONE);
		text2.setVisibility(View.GONE);
		text3.setVisibility(View.GONE);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		state = true;
	}
}
