/*
 * Drives a remote air-conditioner screen: the turn button either toggles the state locally in demo
 * mode or sends a server-checked command as an HTTP post or as a server-masked SMS, and the result
 * panel appears when a command completes. State is shared through the Declare singleton (SIM
 * number, on/off, demo and SMS modes, and the busy, requested and charging flags) and with the
 * parent MainActivity, which receives handler messages. Each real command starts a timeout timer
 * (startTimeoutTimer ticking checkTimeout) and, unless one is already running, a status poller
 * (startControlPolling ticking sendStatusQuery). finishCommand, the public completion entry point,
 * stops the timeout and closes the progress dialog.
 */
package com.britenor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britenor.util.Declare;
import com.britenor.util.ExecutorHolder;
import com.britenor.util.HttpPostTask;
import com.britenor.util.LogToFile;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpMakeMaskedSmsResult;
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity hosted inside MainActivity, since the timeout and polling code casts getParent() to
 * MainActivity and posts to its handler.
 */
public class ClimateActivity extends Activity {

	/**
	 * Endless half-turn spin that shows the air conditioner is running; built in showAnimation and
	 * started or cancelled whenever acOn changes.
	 */
	private RotateAnimation rotateAnimation;
	/**
	 * Fade from fully transparent to opaque, replayed with startNow whenever the result panel is
	 * shown.
	 */
	private AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
	private RelativeLayout controlLayout,resultLayout,timerLayout;
	private ImageView flashImage,timerStateImage;
	private Button timerDateButton,timerTimeButton,timerOkButton,timerCancelButton;
	private Button turnButton,setButton,changeButton,cancelButton,resultOkButton;
	private TextView timerSetText;
	private BJEAMonitorExecutor monitorExecutor;
	private ProgressDialog progressDialog;
	/**
	 * Local copy of the on/off state, loaded from Declare in onCreate and written back once a real
	 * command is sent; the turn button chooses between the open and close paths on it.
	 */
	private boolean acOn = false;
	/**
	 * Every path in this file sets 1; resultOkButton treats 1 and 2 the same and returns to the
	 * control panel.
	 */
	private int panelState = 1;
	/**
	 * Vehicle SIM number taken from Declare; an empty string blocks real commands with a no-SIM
	 * toast.
	 */
	private String simNumber = "";
	
    /**
     * Order matters here: views must be bound before listeners are attached, and showAnimation
     * must run before the acOn check, because that check calls rotateAnimation.startNow.
     */
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.main_climate);
    	
    	bindViews();
    	bindClickListeners();
    	monitorExecutor = ExecutorHolder.getInstance().getExecutor();
    	
    	simNumber = Declare.getInstance().getSimNumber();
    	acOn = Declare.getInstance().isAcOn();
    	
    	//闪光效果
    	showAnimation(flashImage);
		// The fade is attached after the rotation, so at this point it becomes flashImage's
		// animation; rotateAnimation stays in its field for later start and cancel calls.
		alphaAnimation.setDuration(2000);
		flashImage.setAnimation(alphaAnimation);    
		alphaAnimation.start();
		
		// If Declare reports the AC is already on, label the button for turning off and start the
		// spin; otherwise offer turning on.
		if(acOn)
		{
			turnButton.setText(this.getResources().getString(R.string.climate_turn_off));
			rotateAnimation.startNow();
		}
		else
			turnButton.setText(this.getResources().getString(R.string.climate_turn_on));
		
		// Start on the control panel with the set, change, cancel and timer widgets hidden; the
		// result and timer panels only appear later.
		setButton.setVisibility(View.GONE);
		changeButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		timerSetText.setVisibility(View.GONE);
		timerStateImage.setVisibility(View.GONE);
		controlLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		timerLayout.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);     
    }
    
    //旋转效果
    public void showAnimation(View view) {
		// Builds a 2 s linear rotation from 0 to 180 degrees about the view's centre. It repeats
		// forever and holds its last frame. It is attached to flashImage and cancelled at once, so
		// it stays idle until startNow.
		rotateAnimation =new RotateAnimation(0f,180f,      
                RotateAnimation.RELATIVE_TO_SELF,0.5f,     
                RotateAnimation.RELATIVE_TO_SELF,0.5f);   
		rotateAnimation.setDuration(2000);    
		rotateAnimation.setInterpolator(new LinearInterpolator());   
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);   
		rotateAnimation.setFillAfter(true);    
		flashImage.setAnimation(rotateAnimation);   
		rotateAnimation.cancel(); 
    }
    
    /**
     * Looks up each widget in main_climate; this must run after setContentView, or findViewById
     * has nothing to search.
     */
    private void bindViews(){
    	controlLayout = (RelativeLayout)findViewById(R.id.climate_view_control);
		resultLayout = (RelativeLayout)findViewById(R.id.climate_view_result);
		timerLayout = (RelativeLayout)findViewById(R.id.climate_view_timer);
		flashImage = (ImageView)findViewById(R.id.climate_flash);
		timerStateImage = (ImageView)findViewById(R.id.climate_timer_state);
		timerSetText = (TextView)findViewById(R.id.climate_timer_set);
		TextView timerText = (TextView)findViewById(R.id.climate_txt_timer);
		
		timerDateButton = (Button)findViewById(R.id.timer_btn_date);      
		timerTimeButton = (Button)findViewById(R.id.timer_btn_time);
		timerOkButton = (Button)findViewById(R.id.timer_btn_ok);
		timerCancelButton = (Button)findViewById(R.id.timer_btn_cancel);
    	
		turnButton = (Button)findViewById(R.id.climate_btn_turn);
		setButton = (Button)findViewById(R.id.climate_btn_set);
		changeButton = (Button)findViewById(R.id.climate_btn_change);
		cancelButton = (Button)findViewById(R.id.climate_btn_cancel);
		resultOkButton = (Button)findViewById(R.id.result_btn_ok);
    }
    
    /**
     * All nine buttons share clickListener, which tells them apart by comparing the clicked view
     * with the fields.
     */
    private void bindClickListeners(){        
    	turnButton.setOnClickListener(clickListener);       
    	setButton.setOnClickListener(clickListener);
    	changeButton.setOnClickListener(clickListener);
    	cancelButton.setOnClickListener(clickListener);
    	resultOkButton.setOnClickListener(clickListener);
    	timerDateButton.setOnClickListener(clickListener);
    	timerTimeButton.setOnClickListener(clickListener);
    	timerOkButton.setOnClickListener(clickListener);
    	timerCancelButton.setOnClickListener(clickListener);
    }
    
    /**
     * Uses the application context, so the toast is not tied to this activity's window.
     */
    private void showToast(String content){
    	Toast.makeText(this.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    public String sendHttpRequest(String urlString, Map<String, String> headers, Map<String, String> params, Map<String, File> files)
	{
		return "";
	}
    
    /**
     * Replaces progressDialog with a new indeterminate dialog that cannot be cancelled. The
     * request callbacks, checkTimeout and finishCommand all cancel whichever dialog this field
     * last held.
     */
    private void showProgress(String title,String text){
    	progressDialog = new ProgressDialog(this);           
		// 设置ProgressDialog 标题
    	progressDialog.setTitle(title);       
		// 设置ProgressDialog 提示信息
    	progressDialog.setMessage(text);     
		// 设置ProgressDialog 的进度条是否不明确
    	progressDialog.setIndeterminate(true);          
		// 设置ProgressDialog 是否可以按退回键取消
    	progressDialog.setCancelable(false);           
		// 让ProgressDialog显示
    	progressDialog.show();      
    }
    
	private View.OnClickListener clickListener = new View.OnClickListener(){
		// Any exception thrown synchronously inside a branch is caught at the bottom, and its
		// stack trace is shown as a toast; callbacks that run later are outside this try.
		public void onClick(View v) {
			try{
			if(v == turnButton)
			{
				// Demo mode toggles acOn, the button label and the spin locally, then jumps to the
				// result panel; no timers and no Declare flags are touched.
				if(Declare.getInstance().isDemoMode()){ 
					Map<String, String> urlHeaders = new HashMap<String, String>();
					urlHeaders.put("userId", "1");
					urlHeaders.put("requestSeqId", "4155");
					String url = "http://203.0.113.10:5002/MobileServer/mobile/smsctrl/v1/ac/1/4155";
					Map<String, String> data = new HashMap<String, String>();
					data.put("autoId", "8978");
					String temperature = "25";
					data.put("temperature", temperature);
					sendHttpRequest(url, null, data, null);
					if(acOn){
						acOn = false;
						turnButton.setText(getResources().getString(R.string.climate_turn_on));
						rotateAnimation.cancel();
					}
					else{
						acOn = true;
						turnButton.setText(getResources().getString(R.string.climate_turn_off));
						rotateAnimation.startNow();
					}
					
					panelState = 1;
					controlLayout.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					alphaAnimation.startNow();
				}
				else
				{
					// The timeout starts before the busy check, so a refused press must cancel it
					// again, as the busy branch does.
					startTimeoutTimer();
					//下载进行中标志
					Declare.getInstance().setCommandRequested(true);
					// While a previous command is still marked busy, the new one is refused.
					if (Declare.getInstance().isCommandBusy()) {
						timeoutTimer.cancel();
						Toast.makeText(ClimateActivity.this, "远程控制命令发送中，请稍后再试！", Toast.LENGTH_SHORT).show();
						return;
					}
					//开始进行命令准备
					if (!Declare.getInstance().isCharging()) {
						// startControlPolling sets charging to true itself, so this check keeps a
						// second poller from starting while one is running.
						startControlPolling();
					}
					// First step of a real command: ask the server for the vehicle's latest upload
					// summary, and go on only if its connect type is 1, 2 or 3.
					BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> handler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(ClimateActivity.this.getApplicationContext())
					{

						@Override
						protected void onAfterRequest(
								HttpJACTerminalUploadSummaryResult result)
						{
							progressDialog.cancel();// 关闭对话框

							if (result.getConnectType() == 1
									|| result.getConnectType() == 3
									|| result.getConnectType() == 2) {
								// acOn false leads to the confirm-and-open path; true sends the
								// close command directly, with no dialog.
								if (!acOn) {// 由关到打开

									// A SOC of 15 or less only warns; the user can still open the
									// AC.
									if(Declare.getInstance().getSoc() <= 15){//当SOC低于15%
										Toast.makeText(ClimateActivity.this.getApplicationContext(),
												"车辆SOC低于15%，建议您不要打开空调！", Toast.LENGTH_SHORT).show();
									}
									// With two items, which is 0 (cancel) or 1 (open now).
									// Dismissing the dialog without picking one stops the timeout
									// through the cancel listener below.
									final String[] aryData = new String[]{"取消操作","立即开启"};
									AlertDialog.Builder dia = new AlertDialog.Builder(ClimateActivity.this);
									dia.setTitle("您确定要远程开启空调吗？");
									dia.setItems(aryData,new DialogInterface.OnClickListener() {  
									    public void onClick(DialogInterface dialog, int which) {  
									    	// temperature stays 0 unless a mapping below matches,
									    	// and 0 skips sending altogether. Example: which = 1
									    	// gives 18 and the command goes out; which = 0 shows
									    	// the cancelled toast and stops the timer.
									    	int temperature = 0;
									    	
									    	if(which == 0){
									    		showToast("操作被取消");
									    		timeoutTimer.cancel();
									    	}
									    	/*不同温度位，有不同的符号*/
									    	else{
									    			if(which == 1){
									    				temperature = 18;
									    			}else if(which == 2){
									    				temperature = 20;
									    			}else if(which == 3){
									    				temperature = 22;
									    			}else if(which == 4){
									    				temperature = 24;
									    			}else if(which == 5){
									    				temperature = 26;
									    			}
									    	}
									    	
									    	if(temperature > 0)
											{
									    		if(simNumber.length() > 0){
									    			
									    			// HTTP mode: the URL is the resolved base path plus
									    			// the user id, a slash and the current epoch
									    			// milliseconds, so for user 7 at time t it ends in
									    			// /7/t and each request path differs. autoId and the
									    			// chosen temperature go as post fields.
									    			if(!Declare.getInstance().isSmsControlMode()){
									    				
									    				String serviceUrl = HttpTargetAddress.settingURL("http://203.0.113.20:5006/MobileServer/mobile/smsctrl/v1/ac/")+Integer.toString(Declare.getInstance().getUserId())+"/";
									    				serviceUrl = serviceUrl + Long.toString(new Date().getTime());
									    				Map<String, String> data = new HashMap<String, String>();
									    				data.put("autoId", Integer.toString(Declare.getInstance().getAutoId()));
									    				data.put("temperature", Integer.toString(temperature));
									    				
									    				new HttpPostTask(serviceUrl, null, data, null, ClimateActivity.this.getApplicationContext(), ClimateActivity.this, 2).execute();
									    			}else{			
									    	        	// SMS mode: the server first supplies masked SMS
									    	        	// content for this terminal and temperature. The
									    	        	// reply handler then texts that content to the
									    	        	// vehicle SIM and reports the send back to the
									    	        	// server.
									    	        	BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> maskedHandler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(Declare
									    						.getInstance().getCurrentActivity()
									    						.getApplicationContext()) {

	        	    							@Override
	    	    								protected void onPreRequest(
	    	    										AppHttpParams params) {

						    							}

						    							@Override
						    							protected void onAfterRequest(
						    									HttpMakeMaskedSmsResult result) {
						    								// If checkTimeout has already cleared the requested
						    								// flag, a late reply is dropped, so no SMS goes out
						    								// after the timeout.
						    								if (!Declare.getInstance()
						    										.isCommandRequested()) {//非下载状态
						    									return;
						    								} else {

						    									// Without SEND_SMS granted, nothing is sent and only
						    									// a toast explains why.
						    									if (ClimateActivity.hasSmsPermission(ClimateActivity.this.getApplicationContext())) {
						    										monitorExecutor.makeAutoAirConditionTemperatureSMS(
						    												simNumber.toString(),
						    												result.getMaskSMSContent(),
						    												false, 0);

						    										// A second request, sendACSMSControl with the local
						    										// phone number, the terminal id and the same masked
						    										// content, tells the server that the SMS was sent;
						    										// its outcome only produces a toast.
						    										BJEATemplateRequestBaseHandler<HttpSimpleResult> handler = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
						    												Declare
						    														.getInstance()
						    														.getCurrentActivity()
						    														.getApplicationContext()) {

														@Override
														protected void onPreRequest(
																AppHttpParams params) {
															
														}

														@Override
														protected void onAfterRequest(
																HttpSimpleResult res) {
															Toast.makeText(
																	getContext(),
																	"服务器已通知！", Toast.LENGTH_SHORT).show();
														}

														@Override
														protected void onExceptionHttpRequest(
																BJEAMonitorAppException exception) {
															Toast.makeText(
																	getContext(),
																	"通知服务器异常，可能无空调控制命令回执！", Toast.LENGTH_SHORT).show();
														}
						    										};// end of request
						    										// handler
						    										monitorExecutor.sendACSMSControl(Declare.getInstance().getLocalPhoneNumber(), Declare.getInstance().getTerminalPid(), result.getMaskSMSContent(), handler);
					    										} else {
					    											Toast.makeText(
						    												ClimateActivity.this.getApplicationContext(),
						    												"请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();

						    									}

						    								}
						    							}	
    	    												
	    	    												@Override
	    	    												protected void onExceptionHttpRequest(
	    	    														BJEAMonitorAppException exception) {

	    	    													// Failing to get the masked content ends the wait:
	    	    													// the timer is stopped, the counter reset and the
	    	    													// dialog closed.
	    	    													timeoutTimer
    	    														.cancel();
    	    														timeoutCounter = 0;

	    	    													progressDialog
	    	    																.cancel();//关闭对话框
	    	    													Toast.makeText(
	    	    															ClimateActivity.this
	    	    																	.getApplicationContext(),
	    	    															"加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();

	    	    												}
	    	    											};

	    	    											// A synchronous failure returns before the state
	    	    											// flips, so acOn, the label and the progress dialog
	    	    											// stay unchanged.
	    	    											try {
	    	    												monitorExecutor.sendMakeMaskedSMSAirconditionStartedContent(Declare.getInstance()
	    	    														.getTerminalPid(), temperature,maskedHandler);
	    	    												
	    	    											} catch (BJEAMonitorAppException e) {
	    	    												timeoutTimer.cancel();
	    	    												showToast("加密短信获取失败，请重试！");
	    	    												return;
	    	    											}
						    									
						    									
									    			}
									    			// The new state is recorded as soon as the command
									    			// is dispatched, not when the vehicle confirms it.
									    			// It is saved to Declare so the next onCreate
									    			// restores it.
									    			acOn = true;
	    	    					    					Declare.getInstance().setAcOn(acOn);         
									    			turnButton.setText(getResources().getString(R.string.climate_turn_off));
													rotateAnimation.startNow();
													
													panelState = 1;
													// Stores function code 4 in Declare together with
													// the state change.
													Declare.getInstance().setFunctionCode(4);
													
									    			// This is the dialog that the callbacks,
									    			// checkTimeout and finishCommand later cancel.
									    			showProgress("打开空调","指令发送中...");
									    			
									    		}
												else
												{
													timeoutTimer.cancel();
													Toast.makeText(ClimateActivity.this.getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员", Toast.LENGTH_SHORT).show();
												}
											}
											
									    }							
									});
									// Backing out of the dialog stops the timeout, since no
									// command will be sent.
									dia.setOnCancelListener(new DialogInterface.OnCancelListener() {
									    public void onCancel(DialogInterface dialog) {
									    	timeoutTimer.cancel();
									    }
									});
									dia.create().show();
								} else {
									// The close path mirrors the open path without a temperature:
									// the HTTP post carries only autoId to a different endpoint,
									// and the SMS path asks for closing content.
									if(simNumber.length() > 0){		
										if(!Declare.getInstance().isSmsControlMode()){	
											
											String serviceUrl = HttpTargetAddress.settingURL("http://203.0.113.20:5006/MobileServer/mobile/smsctrl/v1/stpac/")+Integer.toString(Declare.getInstance().getUserId())+"/";
				    						serviceUrl = serviceUrl + Long.toString(new Date().getTime());
				    						Map<String, String> data = new HashMap<String, String>();
				    						data.put("autoId", Integer.toString(Declare.getInstance().getAutoId()));
				    						new HttpPostTask(serviceUrl, null, data, null, ClimateActivity.this.getApplicationContext(), ClimateActivity.this, 2).execute();
										}
										else
										{
									    	BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> maskedHandler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(
												Declare.getInstance().getCurrentActivity()
												.getApplicationContext()) {

						    					@Override
						    					protected void onPreRequest(AppHttpParams params) {
						    					
						    					}

						    					@Override
						    					protected void onAfterRequest(
						    							HttpMakeMaskedSmsResult result) {
						    						// Same late-reply guard as the open path: once the
						    						// requested flag is cleared, no SMS is sent.
						    						if (!Declare.getInstance().isCommandRequested()) {
						    							return;
						    						} else {
						    						
						    							if (ClimateActivity.hasSmsPermission(ClimateActivity.this.getApplicationContext())) {
						    								// Texts the masked close content to the vehicle SIM
						    								// before notifying the server.
						    								monitorExecutor.makeAutoAirConditionClosedSMS(
						    										simNumber.toString(),
						    										result.getMaskSMSContent(), false);
						    		
						    								BJEATemplateRequestBaseHandler<HttpSimpleResult> handler = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
						    										Declare
						    											.getInstance()
						    											.getCurrentActivity()
						    											.getApplicationContext()) {

												@Override
												protected void onPreRequest(
														AppHttpParams params) {
									        			
												}

												@Override
												protected void onAfterRequest(
														HttpSimpleResult res) {
													Toast.makeText(
															getContext(),
															"服务器已通知！", Toast.LENGTH_SHORT).show();
												}

												@Override
												protected void onExceptionHttpRequest(
														BJEAMonitorAppException exception) {
													Toast.makeText(
															getContext(),
															"通知服务器异常，可能无空调控制命令回执！", Toast.LENGTH_SHORT).show();
												}
						    								};// end of request handler
						    								monitorExecutor.sendACSMSControl(Declare.getInstance().getLocalPhoneNumber(), Declare.getInstance().getTerminalPid(), result.getMaskSMSContent(), handler);
						    							} else {
						    								Toast.makeText(
						    										ClimateActivity.this.getApplicationContext(),
						    										"请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();

						    							}
						    							
						    						}
						    					}
						    					
											    					@Override
											    					protected void onExceptionHttpRequest(
											    							BJEAMonitorAppException exception) {
											    							
											    						timeoutTimer.cancel();
											    						timeoutCounter = 0;
											    		
											    						progressDialog.cancel();//关闭对话框
											    						Toast.makeText(ClimateActivity.this.getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
					
								    								}
								    							};
								    							
								    							// As in the open path, a synchronous failure returns
								    							// before acOn and the label change.
								    							try {
								    								monitorExecutor.sendMakeMaskedSMSAirconditionClosedContent(Declare.getInstance().getTerminalPid(),maskedHandler);
								    							} catch (BJEAMonitorAppException e) {
								    								timeoutTimer.cancel();
								    								showToast("加密短信获取失败，请重试！");
								    								return;
								    							}

										}
										// The AC is marked off and the spin stops as soon as the
										// command is dispatched.
										acOn = false;
					    					Declare.getInstance().setAcOn(acOn);         
										turnButton.setText(getResources().getString(R.string.climate_turn_on));
										rotateAnimation.cancel();
										
										panelState = 1;
										Declare.getInstance().setFunctionCode(4);
										
										showProgress("关闭空调","指令发送中...");
							        }
									else
									{
										timeoutTimer.cancel();
										Toast.makeText(ClimateActivity.this.getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员", Toast.LENGTH_SHORT).show();
									}
								}
															        
							} else {
								// Any connect type other than 1, 2 or 3 stops the timeout and
								// refuses the command.
								timeoutTimer.cancel();
								Toast.makeText(getContext(), "当前车辆环境无线信号差，不适宜远程控制！",
										Toast.LENGTH_SHORT).show();
							}
					
						}

						@Override
						protected void onExceptionHttpRequest(
								BJEAMonitorAppException exception)
						{
							// If the summary request fails, nothing was sent, so the wait ends
							// here.
							progressDialog.cancel();// 关闭对话框
							timeoutTimer.cancel();
							timeoutCounter = 0;
							Toast.makeText(getContext(), "请检查网络连接是否正常！",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						protected void onPreRequest(AppHttpParams params) {

						}
					};// end of request handler

					// showProgress runs right after dispatch; the reply callbacks cancel
					// progressDialog, which is the dialog created here.
					monitorExecutor.sendRequestJACLatestUploadSummaryByAutoId(
							Declare.getInstance().getAutoId(), handler);
					showProgress("远程控制", "确认车辆在线中...");

				}
			}else if(v == resultOkButton){						
				// Both panel states return from the result panel to the control panel.
				if(panelState == 1){
					controlLayout.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.GONE);
				}else if(panelState == 2){	
					controlLayout.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.GONE);
				}
			}
				
			}catch(Exception e){
				e.printStackTrace();
				
				// Writes the stack trace into a buffer through an autoflushing PrintWriter, so the
				// whole trace text can be shown in the toast.
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
			    e.printStackTrace(new PrintWriter(buf, true)); // 将出错的栈信息输出到printWriter中
			    String errormsg = buf.toString();
			    
				Toast.makeText(ClimateActivity.this.getApplicationContext(), errormsg, Toast.LENGTH_SHORT).show();
			}
		}       
    };
	
	/**
	 * True only when this app or its caller holds SEND_SMS; it is checked right before each SMS
	 * send rather than once.
	 */
	private static boolean hasSmsPermission(Context context) {
		return context
				.checkCallingOrSelfPermission(android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Ends a pending command: it resets and stops the timeout, closes the dialog and sets the busy
	 * flag, which makes the turn button refuse new commands; within this file only checkTimeout
	 * clears that flag. The result panel appears only when success is true.
	 */
	public void finishCommand(boolean success)
	{
		timeoutCounter = 0;
		timeoutTimer
			.cancel();
		progressDialog.cancel();// 关闭对话框
		//上传进行中标志
		Declare.getInstance().setCommandBusy(true);
		
		if(success)
			showResultView();
	}
	
	/**
	 * Swaps the control panel for the result panel and replays the fade.
	 */
	public void showResultView()
	{
		controlLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		alphaAnimation.startNow();//闪光
	}
	
	/**
	 * Counts timeout ticks; checkTimeout fires on the second tick.
	 */
	private int timeoutCounter = 0;

	/**
	 * Replaced on every start, because a cancelled Timer cannot schedule again.
	 */
	private Timer timeoutTimer = new Timer();
	
	/**
	 * The first tick, after 1 s, raises the counter to 1; the second, at 16 s, finds 1 and times
	 * out. A command therefore has about 16 s before the timeout message appears.
	 */
	public void startTimeoutTimer() {
		timeoutTimer.cancel();
		timeoutCounter = 0;
		timeoutTimer = new Timer();
		try {
			timeoutTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					checkTimeout();
				}
			}, 1000, 15000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Number of status ticks sent by the current poller; reset on each start.
	 */
	private int queryCounter = 0;

	private Timer controlTimer = new Timer();

	/**
	 * Polls every 10 s, starting after 1 s. The charging flag is set only once scheduling
	 * succeeds, and that flag keeps the turn button from starting a second poller.
	 */
	public void startControlPolling() {

		LogToFile.getInstance().log("[调试信息]打开空调控制轮询控制器");

		    controlTimer.cancel();
		    controlTimer = new Timer();
		    queryCounter = 0;
		    try {
		    	controlTimer.schedule(new TimerTask() {
			@Override
			public void run() {
					sendStatusQuery();

				}
			}, 1 * 1000, 10 * 1000);
            
		    Declare.getInstance().setCharging(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the Timer's thread. On the second tick it stops the timer, closes the dialog and
	 * clears the busy and requested flags, so late masked-SMS replies are dropped. It then posts
	 * message 13 with the timeout text to MainActivity's handler.
	 */
	public void checkTimeout() {
		if(timeoutCounter == 1){
			timeoutCounter = 0;
			timeoutTimer.cancel();
			progressDialog.cancel();//关闭对话框
			Declare.getInstance().setCommandBusy(false);
			Declare.getInstance().setCommandRequested(false);
			 
			MainActivity mainActivity = (MainActivity)this.getParent();				  
			Message message = new Message();
			message.what = 13;                
			Bundle bundle = new Bundle();  
			bundle.putString("activity", "");
			bundle.putString("action", "远程空调指令发送超时，与服务器连接中断，请重试！");        
			message.setData(bundle);
			mainActivity.handler.sendMessage(message); 
		}else{
			timeoutCounter++;
		}
	}
	
	/**
	 * Each tick posts message 7 with activity "climate" to MainActivity. Ticks 1 to 35 send action
	 * "1". The 36th tick, at 1 s + 35 × 10 s = 351 s after start, sends action "0", stops the
	 * poller and clears charging.
	 */
	private void sendStatusQuery() {
		Message msg = null;
		Bundle bundle = null;
		MainActivity mainActivity = null;
		if (++queryCounter == 36) {
			controlTimer.cancel();
			Declare.getInstance().setCharging(false);
			mainActivity = (MainActivity) this
					.getParent();
			msg = new Message();
			msg.what = 7;
			bundle = new Bundle();

			bundle.putString("activity", "climate");
			bundle.putString("action", "0");
		} else {
			mainActivity = (MainActivity) this
					.getParent();
			msg = new Message();
			msg.what = 7;
			bundle = new Bundle();

			bundle.putString("activity", "climate");
			bundle.putString("action", "1");
		}

		msg.setData(bundle);
		mainActivity.handler.sendMessage(msg);
	}

	/**
	 * Both timers are cancelled, so their threads stop posting to MainActivity once this activity
	 * is gone.
	 */
	@Override
	protected void onDestroy() {
		controlTimer.cancel();
		timeoutTimer.cancel();
		super.onDestroy();
	}
}
