/*
 * Runs the remote-charging screen, which starts, delays or stops charging for the vehicle stored
 * in the shared Declare state. A tap on the OK button starts a timeout timer and can start a
 * status-polling timer. It then asks the executor for the vehicle's latest upload summary and, if
 * the reported connect type is accepted, either stops charging or offers a list of delay choices.
 * Each command goes one of two ways: a masked SMS body is fetched and sent from the phone, then
 * reported to the server, or an HttpPostTask posts to a control endpoint. Both timers report
 * through checkTimeout and reportState, which send Message objects to the parent MainActivity's
 * handler; finishCommand and showCommandSent are public so outside code can report a finished
 * command.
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
import com.evdarel.mobile.remote.results.HttpSimpleResult;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Meant to run inside a MainActivity parent: the cancel button, reportState and checkTimeout all
 * cast getParent() to MainActivity and post to its handler.
 */
public class ChargeActivity extends Activity {

	private ImageView				startImage;
	private ImageView				carWingsImage;
	private ImageView				lineCutImage;
	private ImageView				waitImage;
	private TextView				sureText;
	private TextView				stateText;
	private TextView				hintText1;
	private TextView				hintText2;
	private TextView				hintText3;
	private Button					okButton;
	private Button					cancelButton;

	private ProgressDialog			progressDialog;

	/**
	 * Fades the start image in from fully transparent to opaque; onCreate sets the duration to
	 * 2000 ms and attaches it, and resetLayout and showCommandSent restart it on each layout
	 * change.
	 */
	private AlphaAnimation			fadeAnimation	= new AlphaAnimation(0.0f, 1.0f);

	private BJEAMonitorExecutor		executor;

	/**
	 * Local copy of Declare's charging flag, read in onCreate; it picks between the stop path and
	 * the delay dialog, and each branch updates this field and Declare together so they stay in
	 * step.
	 */
	private boolean					charging		= false;
	/**
	 * True after showCommandSent swaps in the command-complete layout, so the next OK tap calls
	 * resetLayout instead of sending another command.
	 */
	private boolean					commandSent			= false;
	/**
	 * Read from Declare in onCreate; an empty string means the vehicle has no SIM, and every
	 * command path checks length() > 0 before sending anything.
	 */
	private String					simNo			= "";
	/**
	 * Counts timeout ticks: checkTimeout moves it from 0 to 1 on the first tick and declares a
	 * timeout on the second. The error handlers and finishCommand set it back to 0.
	 */
	private int						retryCount		= 0;
	/**
	 * Number of status ticks since startStatusTimer last reset it; reportState compares it with
	 * Declare's maximum query count.
	 */
	private int						queryCount		= 0;

	/**
	 * A java.util.Timer cannot be rescheduled once cancelled, so startStatusTimer and
	 * startTimeoutTimer each build a new Timer before scheduling.
	 */
	private Timer					statusTimer		= new Timer();
	private Timer					timeoutTimer	= new Timer();

	private View.OnClickListener	clickListener	= new View.OnClickListener()
													{

														@Override
														public void onClick(View v)
														{
															if (v == okButton)
															{
																// A second OK tap after a command completes only
																// restores the original layout; the user must tap
																// again to send a new command.
																if (commandSent)
																	resetLayout();
																else
																{

																	// Demo mode skips every network and SMS call and
																	// goes straight to the success layout; passing 1
																	// selects the txt_hint_3 text in showCommandSent.
																	if (Declare.getInstance().isDemoMode())
																	{
																		showProgress("模拟充电", "指令发送中...");
																		// 模拟远程服务器充电指令发送成功！
																		showCommandSent(1);
																		// The dialog is shown and cancelled in the same
																		// call, so in demo mode it closes as soon as it
																		// opens.
																		progressDialog.cancel();
																	}
																	else
																	{
																		// 开始计时
																		startTimeoutTimer();
																		// The SMS callbacks check this flag before sending.
																		// checkTimeout clears it, so a masked-content reply
																		// that arrives after a timeout sends no SMS.
																		Declare.getInstance().setCommandRequested(true);

																		// The timeout timer has already started at this
																		// point, so it is cancelled here to keep a refused
																		// tap from later posting a timeout message.
																		if (Declare.getInstance().isCommandBusy())
																		{
																			timeoutTimer.cancel();
																			Toast.makeText(ChargeActivity.this, "远程控制命令发送中，请稍后再试！", Toast.LENGTH_SHORT).show();
																		}
																		else
																		{
																			// 开始状态询问
																			if (!Declare.getInstance().isChargePolling())
																				startStatusTimer();

																			// 获取实时状态信息
																			BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(getApplicationContext())
																			{

																				@Override
																				protected void onPreRequest(AppHttpParams params)
																				{

																				}

																				// Only connect types 1, 2 or 3 let the command go
																				// ahead; any other value cancels the timeout timer
																				// and shows the poor-signal toast. The progress
																				// dialog opened before the request is closed first
																				// in every case.
																				@Override
																				protected void onAfterRequest(HttpJACTerminalUploadSummaryResult result)
																				{
																					// 隐藏进度条
																					progressDialog.cancel();

																					// 如果当前信号不好，就禁止充电操作
																					if (result.getConnectType() == 1 || result.getConnectType() == 3 || result.getConnectType() == 2)
																					{
																						// 判断是显示什么布局
																						if (charging)
																						{
																							// 断电

																							if (simNo.length() > 0)
																							{
																								// 远程控制方式
																								if (Declare.getInstance().isSmsControlMode())
																								{
																									// 本地短信加密控制
																									BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(
																											Declare.getInstance().getCurrentActivity().getApplicationContext())
																									{

																										@Override
																										protected void onPreRequest(
																												AppHttpParams params)
																										{

																										}

																										@Override
																										protected void onAfterRequest(
																												HttpMakeMaskedSmsResult result)
																										{
																											// Returns without sending if the command was cleared
																											// by a timeout while this request was in flight.
																											if (!Declare.getInstance().isCommandRequested())
																												return;

																											// 检查是否有短信权限
																											if (hasSmsPermission(getApplicationContext()))
																											{
																												// 发送短信
																												executor
																														.makeAutoChargeDoneSMS(
																																simNo.toString(),
																																result.getMaskSMSContent(),
																																false);

																												// 服务器通知回调
																												BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
																														Declare.getInstance().getCurrentActivity()
																																.getApplicationContext())
																												{

																													@Override
																													protected void onPreRequest(
																															AppHttpParams params)
																													{

																													}

																													@Override
																													protected void onAfterRequest(
																															HttpSimpleResult result)
																													{
																														Toast.makeText(getContext(),
																																"服务器已通知！",
																																Toast.LENGTH_SHORT)
																																.show();
																													}

																													@Override
																													protected void onExceptionHttpRequest(
																															BJEAMonitorAppException exp)
																													{
																														Toast.makeText(getContext(),
																																"通知服务器异常，可能无充电控制命令回执！",
																																Toast.LENGTH_SHORT)
																																.show();
																													}
																												};
																												// After the SMS goes to the vehicle's SIM, the same
																												// masked content, the local phone number and the
																												// terminal pid are sent to the server. Its reply
																												// only shows a toast and does not change the
																												// charging state.
																												executor.sendChargeSMSControl(Declare.getInstance().getLocalPhoneNumber(), Declare.getInstance().getTerminalPid(), result.getMaskSMSContent(), handler);
																											}
																											else
																												Toast.makeText(
																														getApplicationContext(),
																														"请打开应用程序发送短信权限，否则无法实现远程控制！",
																														Toast.LENGTH_SHORT)
																														.show();
																										}

																										@Override
																										protected void onExceptionHttpRequest(
																												BJEAMonitorAppException exp)
																										{
																											// 取消计时
																											timeoutTimer.cancel();
																											// On failure both timers' bookkeeping is reset and
																											// the dialog opened after the request was issued is
																											// closed, so the screen does not stay blocked.
																											retryCount = 0;

																											// 隐藏进度条
																											progressDialog.cancel();
																											Toast.makeText(
																													getApplicationContext(),
																													"加密控制短信获取失败，请重试！",
																													Toast.LENGTH_SHORT)
																													.show();
																										}
																									};

																									// The charging state below is changed only if this
																									// call returns without throwing; the catch returns
																									// early, so a failed request leaves charging and the
																									// state text as they were.
																									try
																									{
																										executor.sendMakeMaskedChargingClosedContent(Declare.getInstance().getTerminalPid(),
																												handler);
																									}
																									catch (BJEAMonitorAppException exp)
																									{
																										timeoutTimer.cancel();
																										Toast.makeText(getApplicationContext(),
																												"加密短信获取失败，请重试！",
																												Toast.LENGTH_SHORT).show();
																										return;
																									}
																								}
																								else
																								{

																									// The HTTP path sends the vehicle's autoId as the
																									// only form parameter; the user id and a millisecond
																									// timestamp go in the URL path instead.
																									HashMap<String, String> params = new HashMap<String, String>();
																									params.put("autoId", Integer.toString(Declare.getInstance().getAutoId()));

																									// The URL is the settingURL result followed by
																									// userId, a slash and the current time in
																									// milliseconds; for userId 42 at time 123456 it ends
																									// in "42/123456", so each request gets a distinct
																									// path.
																									HttpPostTask post = new HttpPostTask(
																											HttpTargetAddress.settingURL("http://203.0.113.10:5006/MobileServer/mobile/smsctrl/v1/stpchg/")
																													+ Integer.toString(Declare.getInstance().getUserId()) + "/"
																													+ Long.toString(new Date().getTime()),
																											null,
																											params,
																											null,
																											getApplicationContext(),
																											ChargeActivity.this,
																											1);
																									post.execute();
																								}
																								// 更新充电状态
																								charging = false;
																								// The state is flipped as soon as the command is
																								// dispatched, before any reply, and the progress
																								// dialog opened next stays up until finishCommand,
																								// checkTimeout or an error handler closes it.
																								Declare.getInstance().setCharging(charging);
																								Declare.getInstance().setFunctionCode(1);

																								// 改变状态文字
																								stateText
																										.setText(getResources().getString(R.string.txt_charge_start));

																								// 显示进度条
																								showProgress("结束充电", "指令发送中...");
																							}
																							else
																							{
																								// Without a SIM no command can go out, so the
																								// timeout timer started by the tap is stopped here
																								// as well.
																								timeoutTimer.cancel();
																								Toast.makeText(getApplicationContext(),
																										"该车辆未配置SIM卡，请联系系统管理员",
																										Toast.LENGTH_SHORT).show();
																							}
																						}
																						else
																						{
																							// Shown only when not charging; the chosen item
																							// index decides whether to cancel, charge now or
																							// charge after a delay.
																							AlertDialog.Builder ab = new AlertDialog.Builder(
																									ChargeActivity.this);

																							// 设置Title的内容
																							ab.setTitle("请选择充电延迟时间");

																							// The item order matters: the switch below reads
																							// which as an index into this array, with 0 for
																							// cancel, 1 for immediate charge and 2 to 8 for the
																							// delays.
																							String[] cmd = { "取消操作", "立即充电", "30分钟", "1小时",
																									"2小时", "4小时", "8小时", "12小时", "16小时", };

																							// 增加列表项
																							ab.setItems(cmd, new DialogInterface.OnClickListener()
																							{

																								@Override
																								public void onClick(
																										DialogInterface dialog,
																										int which)
																								{
																									// Stays 0 for cancel, immediate charge and any index
																									// outside 0 to 8, so the delayed-charge block after
																									// the switch runs only for indexes 2 to 8.
																									int delay = 0;
																									switch (which)
																									{
																									// Cancelling sends nothing, so the timeout timer
																									// started by the OK tap is stopped.
																									case 0:
																										// 取消操作
																										showToast("操作被取消");
																										timeoutTimer.cancel();
																										break;
																									// Same flow as the stop path above, but it asks for
																									// the immediate-start masked content or posts to the
																									// charge endpoint, and sets charging to true.
																									case 1: // 立即充电
																										{
																											if (simNo.length() > 0)
																											{
																												// 判断是远程控制，还是加密短信方式
																												if (Declare.getInstance().isSmsControlMode())
																												{
																													// 本地短信加密控制
																													BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(
																															Declare.getInstance()
																																	.getCurrentActivity()
																																	.getApplicationContext())
																													{

																														@Override
																														protected void onPreRequest(
																																AppHttpParams params)
																														{

																														}

																														@Override
																														protected void onAfterRequest(
																																HttpMakeMaskedSmsResult result)
																														{
																															if (!Declare.getInstance().isCommandRequested())
																																return;

																															// 检查是否有短信权限
																															if (hasSmsPermission(getApplicationContext()))
																															{
																																// 发送短信
																																executor
																																		.makeAutoChargingSMS(
																																				simNo.toString(),
																																				result.getMaskSMSContent(),
																																				false);

																																// 服务器通知回调
																																BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
																																		Declare.getInstance()
																																				.getCurrentActivity()
																																				.getApplicationContext())
																																{

																																	@Override
																																	protected void onPreRequest(
																																			AppHttpParams params)
																																	{

																																	}

																																	@Override
																																	protected void onAfterRequest(
																																			HttpSimpleResult result)
																																	{
																																		Toast.makeText(
																																				getContext(),
																																				"服务器已通知！",
																																				Toast.LENGTH_SHORT)
																																				.show();
																																	}

																																	@Override
																																	protected void onExceptionHttpRequest(
																																			BJEAMonitorAppException exp)
																																	{
																																		Toast.makeText(
																																				getContext(),
																																				"通知服务器异常，可能无充电控制命令回执！",
																																				Toast.LENGTH_SHORT)
																																				.show();
																																	}
																																};
																																executor.sendChargeSMSControl(Declare.getInstance().getLocalPhoneNumber(), Declare.getInstance().getTerminalPid(), result.getMaskSMSContent(), handler);
																															}
																															else
																																Toast.makeText(
																																		getApplicationContext(),
																																		"请打开应用程序发送短信权限，否则无法实现远程控制！",
																																		Toast.LENGTH_SHORT)
																																		.show();
																														}

																														@Override
																														protected void onExceptionHttpRequest(
																																BJEAMonitorAppException exp)
																														{
																															// 取消计时
																															timeoutTimer
																																	.cancel();
																															// Reset here as well so a later tap starts counting
																															// timeout ticks from zero.
																															retryCount = 0;

																															// 隐藏进度条
																															progressDialog
																																	.cancel();
																															Toast.makeText(
																																	getApplicationContext(),
																																	"加密控制短信获取失败，请重试！",
																																	Toast.LENGTH_SHORT)
																																	.show();
																														}
																													};

																													try
																													{
																														// A throw here returns before charging is set to
																														// true, so the screen keeps showing the start text.
																														executor.sendMakeMaskedChargingStartedImmediatelyContent(Declare.getInstance()
																																.getTerminalPid(), handler);
																													}
																													catch (BJEAMonitorAppException exp)
																													{
																														timeoutTimer.cancel();
																														showToast("加密短信获取失败，请重试！");
																														return;
																													}
																												}
																												else
																												{

																													// 调用远程接口控制
																													HashMap<String, String> params = new HashMap<String, String>();
																													params.put("autoId", Integer.toString(Declare.getInstance()
																															.getAutoId()));

																													HttpPostTask post = new HttpPostTask(
																															HttpTargetAddress.settingURL("http://203.0.113.10:5006/MobileServer/mobile/smsctrl/v1/chg/")
																																	+ Integer.toString(Declare.getInstance().getUserId()) + "/"
																																	+ Long.toString(new Date().getTime()),
																															null,
																															params,
																															null,
																															getApplicationContext(),
																															ChargeActivity.this,
																															1);
																													post.execute();
																												}

																												// 更新充电状态
																												charging = true;
																												Declare.getInstance().setCharging(charging);
																												Declare.getInstance()
																														.setFunctionCode(1);

																												// 改变状态文字
																												stateText.setText(getResources().getString(R.string.txt_charge_end));

																												// 显示进度条
																												showProgress("立即开始充电", "指令发送中...");
																											}
																											else
																											{
																												timeoutTimer.cancel();
																												Toast.makeText(
																														getApplicationContext(),
																														"该车辆未配置SIM卡，请联系系统管理员",
																														Toast.LENGTH_SHORT)
																														.show();
																											}

																											break;
																										}
																									// Delays are in seconds: index 2 gives 30 × 60 =
																									// 1800, and index 8 gives 16 × 3600 = 57600.
																									case 2: // 30分钟
																										delay = 1800;
																										break;
																									case 3: // 1小时
																										delay = 3600;
																										break;
																									case 4: // 2小时
																										delay = 7200;
																										break;
																									case 5: // 4小时
																										delay = 14400;
																										break;
																									case 6: // 8小时
																										delay = 28800;
																										break;
																									case 7: // 12小时
																										delay = 43200;
																										break;
																									case 8: // 16小时
																										delay = 57600;
																										break;
																									default:
																										break;
																									}

																									// Runs after the switch for any positive delay; the
																									// delay travels as the delay argument in the SMS
																									// path or as the delaySeconds form field in the HTTP
																									// path.
																									if (delay > 0)
																									{
																										// 延时充电
																										if (simNo.length() > 0)
																										{
																											// 判断是远程控制，还是加密短信方式
																											if (Declare.getInstance().isSmsControlMode())
																											{
																												// 本地短信加密控制
																												BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(
																														Declare.getInstance().getCurrentActivity()
																																.getApplicationContext())
																												{

																													@Override
																													protected void onPreRequest(
																															AppHttpParams params)
																													{

																													}

																													@Override
																													protected void onAfterRequest(
																															HttpMakeMaskedSmsResult result)
																													{
																														// Same guard as the other SMS callbacks: a timed-out
																														// command must not send its SMS late.
																														if (!Declare
																																.getInstance()
																																.isCommandRequested())
																															return;

																														// 检查是否有短信权限
																														if (hasSmsPermission(getApplicationContext()))
																														{
																															// 发送短信
																															executor
																																	.makeAutoDelayChargeSMS(
																																			simNo.toString(),
																																			result.getMaskSMSContent(),
																																			false,
																																			0);

																															// 服务器通知回调
																															BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpSimpleResult>(
																																	Declare.getInstance()
																																			.getCurrentActivity()
																																			.getApplicationContext())
																															{

																																@Override
																																protected void onPreRequest(
																																		AppHttpParams params)
																																{

																																}

																																@Override
																																protected void onAfterRequest(
																																		HttpSimpleResult result)
																																{
																																	Toast.makeText(
																																			getContext(),
																																			"服务器已通知！",
																																			Toast.LENGTH_SHORT)
																																			.show();
																																}

																																@Override
																																protected void onExceptionHttpRequest(
																																		BJEAMonitorAppException exp)
																																{
																																	Toast.makeText(
																																			getContext(),
																																			"通知服务器异常，可能无充电控制命令回执！",
																																			Toast.LENGTH_SHORT)
																																			.show();
																																}
																															};
																															executor.sendChargeSMSControl(Declare.getInstance().getLocalPhoneNumber(), Declare.getInstance().getTerminalPid(), result.getMaskSMSContent(), handler);
																														}
																														else
																															Toast.makeText(
																																	getApplicationContext(),
																																	"请打开应用程序发送短信权限，否则无法实现远程控制！",
																																	Toast.LENGTH_SHORT)
																																	.show();
																													}

																													@Override
																													protected void onExceptionHttpRequest(
																															BJEAMonitorAppException exp)
																													{
																														// 取消计时
																														timeoutTimer
																																.cancel();
																														retryCount = 0;

																														// 隐藏进度条
																														progressDialog
																																.cancel();
																														Toast.makeText(
																																getApplicationContext(),
																																"加密控制短信获取失败，请重试！",
																																Toast.LENGTH_SHORT)
																																.show();
																													}
																												};

																												try
																												{
																													// Unlike the immediate and stop requests, this one
																													// passes the chosen delay in seconds, for example
																													// 3600 for one hour.
																													executor.sendMakeMaskedChargingStartedDelayContent(Declare.getInstance()
																															.getTerminalPid(), delay, handler);
																												}
																												catch (BJEAMonitorAppException exp)
																												{
																													timeoutTimer.cancel();
																													showToast("加密短信获取失败，请重试！");
																													return;
																												}
																											}
																											else
																											{

																												// 调用远程接口控制
																												HashMap<String, String> params = new HashMap<String, String>();
																												params.put("autoId",
																														Integer.toString(Declare.getInstance().getAutoId()));
																												// Sent as a decimal string, for example "7200" for
																												// the two-hour choice.
																												params.put("delaySeconds", Integer.toString(delay));

																												HttpPostTask post = new HttpPostTask(
																														HttpTargetAddress.settingURL("http://203.0.113.10:5006/MobileServer/mobile/smsctrl/v1/dchg/")
																																+ Integer.toString(Declare.getInstance().getUserId()) + "/"
																																+ Long.toString(new Date().getTime()),
																														null,
																														params,
																														null,
																														getApplicationContext(),
																														ChargeActivity.this,
																														1);
																												post.execute();
																											}
																											// 更新充电状态
																											charging = true;
																											// A delayed start is recorded as charging right
																											// away, so the next OK tap takes the stop path even
																											// before the delay has run out.
																											Declare.getInstance().setCharging(charging);

																											// 改变状态文字
																											stateText
																													.setText(getResources()
																															.getString(R.string.txt_charge_end));

																											Declare.getInstance().setFunctionCode(1);

																											// 显示进度条
																											showProgress("延时充电", "指令发送中...");

																										}
																										else
																										{
																											timeoutTimer.cancel();
																											Toast.makeText(
																													getApplicationContext(),
																													"该车辆未配置SIM卡，请联系系统管理员",
																													Toast.LENGTH_SHORT)
																													.show();
																										}
																									}
																								}
																							});

																							// Dismissing the list with Back never reaches the
																							// item listener, so the timeout timer is stopped
																							// here instead.
																							ab.setOnCancelListener(new DialogInterface.OnCancelListener()
																							{

																								@Override
																								public void onCancel(DialogInterface dialog)
																								{
																									timeoutTimer.cancel();
																								}
																							});

																							// 最后调用Creat()方法生成AlertDialog组件,调用show()方法进行显示
																							ab.create().show();
																						}
																					}
																					else
																					{
																						timeoutTimer.cancel();
																						Toast.makeText(getContext(),
																								"当前车辆环境无线信号差，不适宜远程控制！",
																								Toast.LENGTH_SHORT).show();
																					}
																				}

																				@Override
																				protected void onExceptionHttpRequest(
																						BJEAMonitorAppException exp)
																				{
																					// 取消计时
																					timeoutTimer.cancel();
																					// A failed summary request leaves the charging state
																					// alone; it only resets the timeout bookkeeping and
																					// closes the "confirming vehicle online" dialog.
																					retryCount = 0;

																					progressDialog.cancel();
																					Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT)
																							.show();
																				}
																			};

																			// The handler is set up before the request is sent
																			// and the progress dialog is shown after it, so
																			// onAfterRequest cancels the dialog created by the
																			// next showProgress call.
																			executor.sendRequestJACLatestUploadSummaryByAutoId(Declare.getInstance().getAutoId(),
																					handler);

																			// 显示进度条
																			showProgress("远程控制", "确认车辆在线中...");
																		}
																	}
																}
															}
															else if (v == cancelButton)
															{
																// 返回主界面
																MainActivity mainActivity = ((MainActivity) getParent());
																// Tells MainActivity to go back to its first tab;
																// the handler reads what = 1 and the action string
																// "return tab 0".
																Message message = new Message();
																message.what = 1;

																Bundle bundle = new Bundle();
																bundle.putString("action", "return tab 0");
																message.setData(bundle);

																mainActivity.handler.sendMessage(message);
															}
														}
													};

	/**
	 * Creates a new non-cancellable dialog each time and stores it in progressDialog, which the
	 * error handlers, checkTimeout and finishCommand later cancel; only the latest dialog is
	 * reachable through the field.
	 */
	private void showProgress(String title, String text)
	{
		progressDialog = new ProgressDialog(ChargeActivity.this);
		progressDialog.setTitle(title);
		progressDialog.setMessage(text);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Called on the status timer's thread once per tick. Each call sends a what = 7 message tagged
	 * "charge": action "1" asks the parent to keep querying, and action "0" marks the last query.
	 */
	private void reportState()
	{
		// 通知主窗口
		MainActivity mainActivity;
		Message message;
		Bundle bundle;

		// The pre-increment makes the first tick count as 1; with a maximum of 6, ticks at 1, 11,
		// 21, 31, 41 and 51 seconds send "1","1","1","1","1","0", and the sixth stops the timer.
		if (++queryCount == Declare.getInstance().getMaxQueryCount())
		{
			// 达到查询次数，通知主窗口
			statusTimer.cancel();
			// Clearing the flag lets the next OK tap start polling again, since the click handler
			// starts the status timer only when polling is off.
			Declare.getInstance().setChargePolling(false);
			mainActivity = ((MainActivity) getParent());
			message = new Message();
			message.what = 7;

			bundle = new Bundle();
			bundle.putString("activity", "charge");
			bundle.putString("action", "0");
		}
		else
		{
			// 通知主窗口，继续查询
			mainActivity = ((MainActivity) getParent());
			message = new Message();
			message.what = 7;

			bundle = new Bundle();
			bundle.putString("activity", "charge");
			bundle.putString("action", "1");
		}
		// Both branches build the same kind of message and differ only in the action value, so
		// data and sending are shared here.
		message.setData(bundle);

		mainActivity.handler.sendMessage(message);
	}

	/**
	 * Must run after setContentView in onCreate, because findViewById looks up these ids in the
	 * inflated main_charge layout.
	 */
	private void bindViews()
	{
		startImage = (ImageView) findViewById(R.id.charge_start);
		carWingsImage = (ImageView) findViewById(R.id.charge_car_wings);
		lineCutImage = (ImageView) findViewById(R.id.charge_line_cut);
		waitImage = (ImageView) findViewById(R.id.charge_wait);

		sureText = (TextView) findViewById(R.id.charge_txt_sure);
		stateText = (TextView) findViewById(R.id.charge_txt_state);
		hintText1 = (TextView) findViewById(R.id.charge_txt_1);
		hintText2 = (TextView) findViewById(R.id.charge_txt_2);
		hintText3 = (TextView) findViewById(R.id.charge_txt_3);

		okButton = (Button) findViewById(R.id.charge_btn_ok);
		cancelButton = (Button) findViewById(R.id.charge_btn_cancel);
	}

	// 判断是否有发送短信的权限
	private static boolean hasSmsPermission(Context ctx)
	{
		// Checked every time before an SMS is sent, so a permission revoked while the app runs
		// falls back to the toast instead of calling the executor.
		return ctx.checkCallingOrSelfPermission(android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Restores the idle layout after a completed command: state text matches the charging flag,
	 * hint texts and the cancel button are hidden, and only OK stays visible.
	 */
	private void resetLayout()
	{
		// 根据充电状态显示对应文字
		if (charging)
		{
			startImage.setImageDrawable(getResources().getDrawable(R.drawable.charge_start));
			// 改变状态文字
			stateText.setText(getResources().getString(R.string.txt_charge_end));
		}
		else
		{
			startImage.setImageDrawable(getResources().getDrawable(R.drawable.charge_start));
			// 改变状态文字
			stateText.setText(getResources().getString(R.string.txt_charge_start));
		}

		// Restarts the two-second fade so the restored start image appears gradually.
		fadeAnimation.start();

		carWingsImage.setVisibility(View.GONE);
		lineCutImage.setVisibility(View.GONE);
		sureText.setText(getResources().getString(R.string.txt_sure));

		hintText1.setVisibility(View.GONE);
		hintText2.setVisibility(View.GONE);
		hintText3.setVisibility(View.GONE);

		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);

		// Cleared last so the next OK tap sends a command instead of resetting again.
		commandSent = false;
	}

	/**
	 * Both buttons share one listener, which tells them apart by comparing the clicked view with
	 * okButton and cancelButton.
	 */
	private void bindClickListeners()
	{
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	private void showToast(String s)
	{
		Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Restarts polling from scratch: the old timer is cancelled, a new one is made and queryCount
	 * goes back to 0, so the maximum-query limit counts from this call.
	 */
	public void startStatusTimer()
	{
		// 重置计时器
		statusTimer.cancel();
		statusTimer = new Timer();
		queryCount = 0;
		// 设置启动

		try
		{
			// The first tick comes after 1 second and the rest every 10 seconds, each calling
			// reportState on the timer's own thread.
			statusTimer.schedule(new TimerTask()
			{
				public void run()
				{
					reportState();
				}
			}, 1000, 10000);
			// Set only after scheduling succeeds, so a failed schedule leaves polling marked off
			// and a later tap will try again.
			Declare.getInstance().setChargePolling(true);
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}

	/**
	 * Called on the timeout timer's thread. Scheduling at 1 s then every 15 s, the first tick
	 * moves retryCount from 0 to 1 and the second, about 16 s after the start, declares the
	 * timeout.
	 */
	public void checkTimeout()
	{
		// Reached only if nothing reset retryCount between the two ticks; finishCommand and the
		// error handlers set it to 0, which pushes the timeout back by a full tick.
		if (retryCount == 1)
		{
			// 超时，停止查询并提示
			retryCount = 0;
			timeoutTimer.cancel();
			progressDialog.cancel();

			// 停止命令发送
			Declare.getInstance().setCommandBusy(false);
			// Clearing this blocks any SMS callback still pending for the timed-out command, since
			// each one returns early when the flag is false.
			Declare.getInstance().setCommandRequested(false);

			// 显示消息窗口
			MainActivity mainActivity = ((MainActivity) this.getParent());
			// The what = 13 message carries the timeout text in its action field with an empty
			// activity tag, for MainActivity's handler to display.
			Message message = new Message();
			message.what = 13;

			Bundle bundle = new Bundle();
			bundle.putString("activity", "");
			bundle.putString("action", "远程充电指令发送超时，与服务器连接中断，请重试！");
			message.setData(bundle);

			mainActivity.handler.sendMessage(message);
		}
		else
		{
			retryCount = retryCount + 1;
		}
	}

	/**
	 * Sets up the screen from shared state: executor from ExecutorHolder, SIM number and charging
	 * flag from Declare, then the idle layout with only the OK button shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_charge);

		bindViews();
		bindClickListeners();

		// Cached once here; every later request and SMS call in the click listener goes through
		// this executor.
		executor = ExecutorHolder.getInstance().getExecutor();
		simNo = Declare.getInstance().getSimNumber();
		charging = Declare.getInstance().isCharging();

		// The duration must be set before the animation is attached and started, or the first
		// fade-in would run with the default duration.
		fadeAnimation.setDuration(2000);
		startImage.setAnimation(fadeAnimation);
		fadeAnimation.start();

		sureText.setText(getResources().getString(R.string.txt_sure));

		// 根据充电状态显示对应文字
		if (charging)
			stateText.setText(getResources().getString(R.string.txt_charge_end));
		else
			stateText.setText(getResources().getString(R.string.txt_charge_start));

		carWingsImage.setVisibility(View.GONE);
		lineCutImage.setVisibility(View.GONE);
		waitImage.setVisibility(View.GONE);

		hintText1.setVisibility(View.GONE);
		hintText2.setVisibility(View.GONE);
		hintText3.setVisibility(View.GONE);

		cancelButton.setVisibility(View.GONE);
	}

	/**
	 * Stops both timers so no reportState or checkTimeout tick reaches a destroyed activity, and
	 * clears polling so a new instance will start its own status timer.
	 */
	@Override
	protected void onDestroy()
	{
		statusTimer.cancel();
		timeoutTimer.cancel();
		// Without this, the next instance's OK tap would see polling still on and never start a
		// status timer.
		Declare.getInstance().setChargePolling(false);
		super.onDestroy();
	}

	// 通知命令发送成功
	public void finishCommand(boolean success)
	{
		// 重置计时器
		retryCount = 0;
		// Stops the timeout count and closes the current progress dialog; the success layout is
		// shown only when success is true, while the reset and the busy flag apply in both cases.
		timeoutTimer.cancel();
		progressDialog.cancel();
		// Marks the command channel busy in Declare; while it stays set, later OK taps show the
		// "command being sent" toast instead of sending.
		Declare.getInstance().setCommandBusy(true);

		// 显示动画效果
		if (success)
			showCommandSent(0);
	}

	// 开始计时器
	public void startTimeoutTimer()
	{
		// 重置计时器
		timeoutTimer.cancel();
		// Reset together with the new timer so the two-tick timeout counts from this call.
		retryCount = 0;

		timeoutTimer = new Timer();
		// 设置启动
		try
		{
			// Ticks at 1 s, then every 15 s, each calling checkTimeout, so an unanswered command
			// times out on the second tick.
			timeoutTimer.schedule(new TimerTask()
			{
				public void run()
				{
					// 检查是否超时
					checkTimeout();
				}
			}, 1000, 15000);
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}

	/**
	 * Switches to the command-complete layout: the image becomes command_complite, the line-cut
	 * image and all three hints appear, and the OK button stays visible for the later reset.
	 */
	public void showCommandSent(int delay)
	{
		startImage.setImageDrawable(getResources().getDrawable(R.drawable.command_complite));
		fadeAnimation.start();

		carWingsImage.setVisibility(View.GONE);
		lineCutImage.setVisibility(View.VISIBLE);
		sureText.setText(getResources().getString(R.string.txt_hint_1));
		stateText.setText(getResources().getString(R.string.txt_hint_2));

		hintText1.setVisibility(View.VISIBLE);
		hintText2.setVisibility(View.VISIBLE);
		hintText3.setVisibility(View.VISIBLE);

		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);

		// delay 0, as passed by finishCommand, selects txt_hint_8 for the first hint; any other
		// value, such as 1 from demo mode, selects txt_hint_3.
		if (delay == 0)
			hintText1.setText(getResources().getString(R.string.txt_hint_8));
		else
			hintText1.setText(getResources().getString(R.string.txt_hint_3));

		// Set last so the next OK tap goes to resetLayout instead of sending another command.
		commandSent = true;
	}
}
