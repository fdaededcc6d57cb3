/*
 * Lets the user book a low or high preheat for a vehicle, or end a booking, and tracks the command
 * until it finishes or times out. Each booking button first asks monitorExecutor for the vehicle's
 * latest connection summary. The reply then either calls cancelOrder or opens a dialog that sends
 * the command as an HTTP post or, in SMS control mode, as a masked SMS fetched from the server.
 * Flags in the Declare singleton (busy, requested, polling, booked state) are shared with other
 * screens, and status messages go to the parent MainActivity's handler. resetTimeout and
 * startPollTimer run their ticks on Timer threads.
 */
package com.britenor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expects to be hosted by a MainActivity: the cancel button, the status poll and the timeout all
 * cast getParent() to MainActivity and post to its public handler field.
 */
public class OrderActivity extends Activity
{
	private ImageView           startImage;
	private ImageView           carWingsImage;
	private ImageView           lineCutImage;
	private ImageView           waitImage;
	private TextView            sureText;
	private TextView            stateText;
	private TextView            hintText1;
	private TextView            hintText2;
	private TextView            hintText3;
	private TextView            delayText;
	private TextView            delayDateText;
	private TextView            delayTimeText;
	private Button              okButton;
	private Button              okLowButton;
	private Button              okHighButton;
	private Button              cancelButton;
	private Button              reduceButton;
	private Button              plusButton;
	/**
	 * Fades the start image from transparent to opaque. onCreate sets a 2000 ms duration and
	 * attaches it to startImage, and resetToStart and showCommandSent restart it whenever the
	 * screen changes.
	 */
	private AlphaAnimation      alphaAnimation    = new AlphaAnimation(0.0f, 1.0f);
	/**
	 * Taken from ExecutorHolder in onCreate, so it is null until then; every server request and
	 * SMS in this class goes through it.
	 */
	private BJEAMonitorExecutor monitorExecutor;
	/**
	 * Replaced by each showProgress call and cancelled by the callbacks, finishCommand and
	 * onTimeoutTick. Those cancel calls need showProgress to have run at least once, because the
	 * field starts out null.
	 */
	private ProgressDialog      progressDialog;
	/**
	 * Mirrors Declare's ordered flag: read in onCreate, set to true after a booking and to false
	 * after a cancel or timeout, and written back to Declare each time.
	 */
	private boolean             ordered           = false;
	/**
	 * Booking state copied from Declare.getBatteryWorkStatus in onCreate. Values 0, 3, 4 and 5
	 * show the booking controls; 1 and 2 show the end-booking ok button, with 2 using the battery
	 * text. The booking paths set 1 and cancelOrder sets 3.
	 */
	private int                 state             = 0;
	/**
	 * Set by showCommandSent and cleared by resetToStart. While it is true, the ok button only
	 * restores the input layout and sends nothing.
	 */
	private boolean             commandPending    = false;
	private String              simNumber         = "";
	/**
	 * Timeout tick counter. resetTimeout, finishCommand and the exception callbacks reset it to 0,
	 * and onTimeoutTick moves it to 1 and then times out.
	 */
	private int                 tickCount         = 0;
	/**
	 * A java.util.Timer cannot be scheduled again after cancel, so startPollTimer and resetTimeout
	 * cancel the old instance and create a new one each time.
	 */
	private Timer               pollTimer         = new Timer();
	private Timer               timeoutTimer      = new Timer();
	/**
	 * Number of half-hour steps added to baseTimeMillis by the plus and minus buttons, kept
	 * between 0 and 48, so the offset never exceeds 48 × 30 min = 24 h.
	 */
	private int                 halfHourOffset    = 0;
	/**
	 * Set to the current time in onCreate and moved 30 min at a time by the plus and minus
	 * buttons. isDelayInvalid measures the picked time from this value.
	 */
	private long                baseTimeMillis    = 0L;
	/**
	 * Written by isDelayInvalid and sent in whole seconds (delayMillis / 1000) with the masked SMS
	 * request. The HTTP booking path sends 0 instead.
	 */
	private long                delayMillis       = 0L;
	/**
	 * Single listener for all six buttons. It dispatches on view identity, so a button missing
	 * from this chain falls into the final else and does nothing.
	 */
	private View.OnClickListener clickListener    = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Set by the non-demo branches of the three booking buttons just before control falls
			// through to the summary request after the if chain.
			BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> lastUploadHandler;

			if(v == okButton)
			{
				// After the command-sent screen, the ok button returns to the input layout for the
				// current state instead of sending another command.
				if(commandPending)
				{
					resetToStart();
					return;
				}
				else
				{
					// In demo mode the command is only simulated. The progress dialog is
					// opened and closed within this same call.
					if(Declare.getInstance().isDemoMode())
					{
						showProgress("模拟预约", "指令发送中...");
						// state 0 already satisfies state != 3, so any state other than 3 moves to
						// 3 and shows hint 14 (mode 0), while state 3 moves to 1 and shows hint
						// 13. For example, a booked state 1 becomes 3 and a later press makes it 1
						// again.
						if(state == 0 || state != 3)
						{
							ordered = false;
							state = 3;
							showCommandSent(0);
						}
						else
						{
							ordered = true;
							state = 1;
							showCommandSent(1);
						}
						progressDialog.cancel();
						return;
					}
					else
					{
						// In this class only finishCommand sets the busy flag and only
						// onTimeoutTick clears it, so after a finished command this check blocks
						// new commands until the flag is cleared.
						if(Declare.getInstance().isCommandBusy())
						{
							Toast.makeText(OrderActivity.this, "远程控制命令发送中，请稍后再试！", Toast.LENGTH_SHORT).show();
							return;
						}
						else
						{
							// Arms the timeout before the request is sent. Its first tick comes
							// after 1 s and the second after 16 s, which ends the wait if no reply
							// has closed it.
							resetTimeout();
							// Marks a command as wanted. The masked SMS callbacks check this flag
							// and drop their reply once the timeout has cleared it.
							Declare.getInstance().setCommandRequested(true);
							// The poll timer is started only if the order polling flag is not already
							// set.
							if(!Declare.getInstance().isOrderPolling())
							{
								startPollTimer();
							}
							// Ok-button reply: only connection types 1 and 3 pass. A passing reply
							// in state 1 or 2 ends the booking through cancelOrder; any other
							// state stops the timeout and shows a state error toast.
							lastUploadHandler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(getApplicationContext())
							{
								@Override
								protected void onExceptionHttpRequest(BJEAMonitorAppException e)
								{
									// Undoes what the click set up: it stops the timeout armed at
									// resetTimeout, zeroes the counter and closes the "checking
									// online" dialog.
									timeoutTimer.cancel();
									tickCount = 0;
									progressDialog.cancel();
									Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
								}

								@Override
								protected void onPreRequest(AppHttpParams params)
								{
								}

								@Override
								protected void onAfterRequest(HttpJACTerminalUploadSummaryResult result)
								{
									// Closes the online-check dialog from the end of onClick.
									// cancelOrder opens its own dialog if it sends a command.
									progressDialog.cancel();
									if(result.getConnectType() != 1 && result.getConnectType() != 3)
									{
										timeoutTimer.cancel();
										Toast.makeText(getContext(), "当前车辆环境无线信号差，不适宜远程控制！", Toast.LENGTH_SHORT).show();
										return;
									}
									else
									{
										// The timeout is left running on this path, so the
										// end-booking command sent by cancelOrder stays under the
										// 16 s limit armed on the click.
										if(state == 1 || state == 2)
										{
											cancelOrder();
											return;
										}
										else
										{
											timeoutTimer.cancel();
											Toast.makeText(getContext(), "状态异常，请刷新页面！", Toast.LENGTH_SHORT).show();
											return;
										}
									}
								}
							};
						}
					}
				}
			}
			else if(v == okLowButton)
			{
				// Same simulated toggle as the ok button in demo mode.
				if(Declare.getInstance().isDemoMode())
				{
					showProgress("模拟预约", "指令发送中...");
					if(state == 0 || state != 3)
					{
						ordered = false;
						state = 3;
						showCommandSent(0);
					}
					else
					{
						ordered = true;
						state = 1;
						showCommandSent(1);
					}
					progressDialog.cancel();
					return;
				}
				else
				{
					try
					{
						// Besides checking the range, this call stores delayMillis. If parsing
						// throws, the exception is printed and the booking goes on with the
						// previous delayMillis, which starts at 0.
						if(isDelayInvalid())
						{
							Toast.makeText(OrderActivity.this, "预约预热时间必须大于当前时间，且不得超出24小时，请重新设置！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
					catch(java.text.ParseException e)
					{
						e.printStackTrace();
					}
					// While the command-busy flag is set, no new command is started.
					if(Declare.getInstance().isCommandBusy())
					{
						Toast.makeText(OrderActivity.this, "远程控制命令发送中，请稍后再试！", Toast.LENGTH_SHORT).show();
						return;
					}
					else
					{
						resetTimeout();
						Declare.getInstance().setCommandRequested(true);
						if(!Declare.getInstance().isOrderPolling())
						{
							startPollTimer();
						}
						// Low-level reply: connection types 1, 2 and 3 pass, whereas the
						// high-level branch accepts only 1 and 3.
						lastUploadHandler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(getApplicationContext())
						{
							@Override
							protected void onExceptionHttpRequest(BJEAMonitorAppException e)
							{
								timeoutTimer.cancel();
								tickCount = 0;
								progressDialog.cancel();
								Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
							}

							@Override
							protected void onPreRequest(AppHttpParams params)
							{
							}

							@Override
							protected void onAfterRequest(HttpJACTerminalUploadSummaryResult result)
							{
								progressDialog.cancel();
								// No timeout runs while the question is open; choosing to book arms it again.
								timeoutTimer.cancel();
								if(result.getConnectType() != 1 && result.getConnectType() != 3 && result.getConnectType() != 2)
								{
									Toast.makeText(getContext(), "当前车辆环境无线信号差，不适宜远程控制！", Toast.LENGTH_SHORT).show();
									return;
								}
								else
								{
									// Item index 0 only shows a toast; index 1 books the low
									// level.
									String[] choices = new String[] {"取消", "立即预约低档"};
									AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
									builder.setTitle("您确定要开始冬季预热预约吗？");
									builder.setItems(choices, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											String serverAddress;
											Map<String, String> postData;
											switch(which)
											{
												case 0:
													showToast("操作被取消");
													break;
												case 1:
													// An empty SIM number means no command can reach the
													// vehicle, so only a toast is shown and the timeout
													// stays cancelled.
													if(simNumber.length() > 0)
													{
														// The timeout was cancelled when the reply arrived,
														// so it is armed again here for the command about to
														// be sent.
														resetTimeout();
														if(!Declare.getInstance().isSmsControlMode())
														{
															// Builds base URL + user id + "/" + current epoch
															// millis. For example, user id 42 at time 1234 gives
															// ".../bookheatmgr/42/1234". The post body carries
															// autoId, a delay of 0 s and level "l".
															serverAddress = HttpTargetAddress.settingURL("http://203.0.113.10:5006/MobileServer/mobile/smsctrl/v1/bookheatmgr/") + Integer.toString(Declare.getInstance().getUserId()) + "/";
															serverAddress = serverAddress + Long.toString(new Date().getTime());
															postData = new HashMap<String, String>();
															postData.put("autoId", Integer.toString(Declare.getInstance().getAutoId()));
															postData.put("delaySeconds", Integer.toString(0));
															postData.put("level", "l");
															new HttpPostTask(serverAddress, null, postData, null, getApplicationContext(), OrderActivity.this, 5).execute();
														}
														else
														{
															// SMS control mode: the server first builds the
															// masked SMS content. Its reply handler sends the
															// SMS to the vehicle's SIM and then reports it to
															// the server.
															BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeSmsHandler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(Declare.getInstance().getCurrentActivity().getApplicationContext())
															{
																@Override
																protected void onExceptionHttpRequest(BJEAMonitorAppException e)
																{
																	timeoutTimer.cancel();
																	tickCount = 0;
																	progressDialog.cancel();
																	Toast.makeText(OrderActivity.this.getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
																}

																@Override
																protected void onPreRequest(AppHttpParams params)
																{
																}

																@Override
																protected void onAfterRequest(HttpMakeMaskedSmsResult result)
																{
																	// The timeout clears the command-requested flag, so a
																	// reply that arrives after it is dropped and no SMS
																	// goes out.
																	if(!Declare.getInstance().isCommandRequested())
																	{
																		return;
																	}
																	else if(!hasSendSmsPermission(OrderActivity.this.getApplicationContext()))
																	{
																		timeoutTimer.cancel();
																		progressDialog.cancel();
																		Toast.makeText(OrderActivity.this.getApplicationContext(), "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();
																		return;
																	}
																	else
																	{
																		// Sends the masked content to the vehicle's SIM
																		// number, then tells the server about it with the
																		// local phone number and terminal pid. That second
																		// request's callbacks only show toasts.
																		monitorExecutor.makeAutoDelayOrderSMS(simNumber.toString(), result.getMaskSMSContent(), false, 0);
																		monitorExecutor.sendOrderSMSControl(Declare.getInstance().getLocalPhoneNumber(), Declare.getInstance().getTerminalPid(), result.getMaskSMSContent(), new BJEATemplateRequestBaseHandler<HttpSimpleResult>(Declare.getInstance().getCurrentActivity().getApplicationContext())
																		{
																			@Override
																			protected void onExceptionHttpRequest(BJEAMonitorAppException e)
																			{
																				Toast.makeText(getContext(), "通知服务器异常，可能无充电控制命令回执！", Toast.LENGTH_SHORT).show();
																			}

																			@Override
																			protected void onPreRequest(AppHttpParams params)
																			{
																			}

																			@Override
																			protected void onAfterRequest(HttpSimpleResult response)
																			{
																				Toast.makeText(getContext(), "服务器已通知！", Toast.LENGTH_SHORT).show();
																			}
																		});
																	}
																}
															};
															try
															{
																// The delay goes as whole seconds, truncated. For
																// example, 5,400,000 ms becomes 5400 s, and a small
																// negative delay clamped by isDelayInvalid to 1000
																// ms becomes 1 s.
																monitorExecutor.sendMakeMaskedOrderStartedDelayContent(Declare.getInstance().getTerminalPid(), (int)(delayMillis / 1000), "l", makeSmsHandler);
															}
															catch(BJEAMonitorAppException e)
															{
																timeoutTimer.cancel();
																Toast.makeText(getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
																return;
															}
														}
														// The booked state is recorded and stored in Declare
														// before the command's outcome is known, and
														// onCreate reads both values back. The progress
														// dialog opened here stays until finishCommand, the
														// timeout, an exception callback or a missing
														// SEND_SMS permission cancels it.
														ordered = true;
														state = 1;
														Declare.getInstance().setOrdered(ordered);
														Declare.getInstance().setBatteryWorkStatus(state);
														stateText.setText(getResources().getString(R.string.txt_order_end));
														Declare.getInstance().setFunctionCode(10);
														showProgress("立即开始预约", "指令发送中...");
													}
													else
													{
														Toast.makeText(getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员", Toast.LENGTH_SHORT).show();
													}
											}
										}
									});
									// The dialog stays open with no timeout running until the user
									// picks an item.
									builder.create().show();
								}
							}
						};
					}
				}
			}
			else if(v == okHighButton)
			{
				// Same simulated toggle as the ok button in demo mode.
				if(Declare.getInstance().isDemoMode())
				{
					showProgress("模拟预约", "指令发送中...");
					if(state == 0 || state != 3)
					{
						ordered = false;
						state = 3;
						showCommandSent(0);
					}
					else
					{
						ordered = true;
						state = 1;
						showCommandSent(1);
					}
					progressDialog.cancel();
					return;
				}
				else
				{
					try
					{
						if(isDelayInvalid())
						{
							Toast.makeText(OrderActivity.this, "预约预热时间必须大于当前时间，且不得超出24小时，请重新设置！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
					catch(java.text.ParseException e)
					{
						e.printStackTrace();
					}
					if(Declare.getInstance().isCommandBusy())
					{
						Toast.makeText(OrderActivity.this, "远程控制命令发送中，请稍后再试！", Toast.LENGTH_SHORT).show();
						return;
					}
					else
					{
						resetTimeout();
						Declare.getInstance().setCommandRequested(true);
						if(!Declare.getInstance().isOrderPolling())
						{
							startPollTimer();
						}
						lastUploadHandler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(getApplicationContext())
						{
							@Override
							protected void onExceptionHttpRequest(BJEAMonitorAppException e)
							{
								timeoutTimer.cancel();
								tickCount = 0;
								progressDialog.cancel();
								Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
							}

							@Override
							protected void onPreRequest(AppHttpParams params)
							{
							}

							@Override
							protected void onAfterRequest(HttpJACTerminalUploadSummaryResult result)
							{
								// Both dialogs are closed and the timeout stopped before the
								// confirmation dialog opens; choosing to book arms the timeout
								// again.
								progressDialog.cancel();
								timeoutTimer.cancel();
								// High-level reply: only connection types 1 and 3 pass, unlike the
								// low-level branch, which also accepts type 2.
								if(result.getConnectType() != 1 && result.getConnectType() != 3)
								{
									Toast.makeText(getContext(), "当前车辆环境无线信号差，不适宜远程控制！", Toast.LENGTH_SHORT).show();
									return;
								}
								else
								{
									String[] choices = new String[] {"取消", "立即预约高档"};
									AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
									builder.setTitle("您确定要开始冬季预热预约吗？");
									builder.setItems(choices, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											String serverAddress;
											Map<String, String> postData;
											switch(which)
											{
												case 0:
													showToast("操作被取消");
													break;
												case 1:
													if(simNumber.length() > 0)
													{
														resetTimeout();
														if(!Declare.getInstance().isSmsControlMode())
														{
															serverAddress = HttpTargetAddress.settingURL("http://203.0.113.10:5006/MobileServer/mobile/smsctrl/v1/bookheatmgr/") + Integer.toString(Declare.getInstance().getUserId()) + "/";
															serverAddress = serverAddress + Long.toString(new Date().getTime());
															postData = new HashMap<String, String>();
															postData.put("autoId", Integer.toString(Declare.getInstance().getAutoId()));
															postData.put("delaySeconds", Integer.toString(0));
															// Same request as the low branch except for level
															// "h".
															postData.put("level", "h");
															new HttpPostTask(serverAddress, null, postData, null, getApplicationContext(), OrderActivity.this, 5).execute();
														}
														else
														{
															BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeSmsHandler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(Declare.getInstance().getCurrentActivity().getApplicationContext())
															{
																@Override
																protected void onExceptionHttpRequest(BJEAMonitorAppException e)
																{
																	timeoutTimer.cancel();
																	tickCount = 0;
																	progressDialog.cancel();
																	Toast.makeText(OrderActivity.this.getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
																}

																@Override
																protected void onPreRequest(AppHttpParams params)
																{
																}

																@Override
																protected void onAfterRequest(HttpMakeMaskedSmsResult result)
																{
																	if(!Declare.getInstance().isCommandRequested())
																	{
																		return;
																	}
																	else if(!hasSendSmsPermission(OrderActivity.this.getApplicationContext()))
																	{
																		timeoutTimer.cancel();
																		progressDialog.cancel();
																		Toast.makeText(OrderActivity.this.getApplicationContext(), "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();
																		return;
																	}
																	else
																	{
																		monitorExecutor.makeAutoDelayOrderSMS(simNumber.toString(), result.getMaskSMSContent(), false, 0);
																		monitorExecutor.sendOrderSMSControl(Declare.getInstance().getLocalPhoneNumber(), Declare.getInstance().getTerminalPid(), result.getMaskSMSContent(), new BJEATemplateRequestBaseHandler<HttpSimpleResult>(Declare.getInstance().getCurrentActivity().getApplicationContext())
																		{
																			@Override
																			protected void onExceptionHttpRequest(BJEAMonitorAppException e)
																			{
																				Toast.makeText(getContext(), "通知服务器异常，可能无预约控制命令回执！", Toast.LENGTH_SHORT).show();
																			}

																			@Override
																			protected void onPreRequest(AppHttpParams params)
																			{
																			}

																			@Override
																			protected void onAfterRequest(HttpSimpleResult response)
																			{
																				Toast.makeText(getContext(), "服务器已通知！", Toast.LENGTH_SHORT).show();
																			}
																		});
																	}
																}
															};
															try
															{
																// Same masked SMS request as the low branch, with
																// level "h" and the same seconds value taken from
																// delayMillis.
																monitorExecutor.sendMakeMaskedOrderStartedDelayContent(Declare.getInstance().getTerminalPid(), (int)(delayMillis / 1000), "h", makeSmsHandler);
															}
															catch(BJEAMonitorAppException e)
															{
																timeoutTimer.cancel();
																Toast.makeText(getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
																return;
															}
														}
														ordered = true;
														state = 1;
														Declare.getInstance().setOrdered(ordered);
														Declare.getInstance().setBatteryWorkStatus(state);
														stateText.setText(getResources().getString(R.string.txt_order_end));
														Declare.getInstance().setFunctionCode(10);
														showProgress("立即开始预约", "指令发送中...");
													}
													else
													{
														Toast.makeText(getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员", Toast.LENGTH_SHORT).show();
													}
											}
										}
									});
									builder.create().show();
								}
							}
						};
					}
				}
			}
			else if(v == cancelButton)
			{
				// Asks the parent to switch tabs: message what = 10 with action "return tab 0"
				// goes to MainActivity's handler, and nothing else in this screen changes.
				MainActivity parent = (MainActivity) getParent();
				Message msg = new Message();
				msg.what = 10;
				Bundle bundle = new Bundle();
				bundle.putString("action", "return tab 0");
				msg.setData(bundle);
				parent.handler.sendMessage(msg);
				return;
			}
			else if(v == reduceButton)
			{
				// At offset 0 the button does nothing, so baseTimeMillis never goes below the time
				// set in onCreate.
				if(halfHourOffset <= 0)
				{
					return;
				}
				else
				{
					--halfHourOffset;
					// One step is 1,800,000 ms = 30 min.
					baseTimeMillis -= 1800000L;
					// Only delayText shows the new base time. isDelayInvalid still reads the date
					// and time fields, but it now measures them from the shifted base.
					String formatted = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date(baseTimeMillis));
					delayText.setText(formatted);
					return;
				}
			}
			else if(v == plusButton)
			{
				// The upper limit of 48 steps keeps the base at most 24 h after the onCreate time.
				if(halfHourOffset >= 48)
				{
					return;
				}
				else
				{
					++halfHourOffset;
					baseTimeMillis += 1800000L;
					String formatted = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date(baseTimeMillis));
					delayText.setText(formatted);
					return;
				}
			}
			else
			{
				return;
			}
			// Only the non-demo paths of the three booking buttons reach this line, each
			// having just set lastUploadHandler; every other branch returns first. The vehicle's
			// latest connection summary is requested, and its reply decides whether the command
			// goes ahead.
			monitorExecutor.sendRequestJACLatestUploadSummaryByAutoId(Declare.getInstance().getAutoId(), lastUploadHandler);
			// Opened after the request is handed off; the reply handlers cancel this dialog
			// through the progressDialog field.
			showProgress("远程控制", "确认车辆在线中...");
			return;
		}
	};

	// Stores the delay between the picked time and the base time; it must lie
	// between one minute in the past and 24 hours ahead.
	private boolean isDelayInvalid() throws java.text.ParseException {
		// Both fields must follow "yyyy-MM-dd" and "HH:mm", the formats the pickers and onCreate
		// write, or the parse throws java.text.ParseException before delayMillis is updated.
		long pickedMillis = parseMillis(delayDateText.getText().toString() + " " + delayTimeText.getText().toString(), "yyyy-MM-dd HH:mm");
		delayMillis = pickedMillis - baseTimeMillis;
		boolean invalid = true;
		// Example with base 10:00:30: picking 10:00 the same day gives -30,000 ms (valid), picking
		// 11:30 gives 5,370,000 ms (valid), and picking 10:01 the next day gives 86,430,000 ms,
		// just over 86,400,000 (invalid).
		if(delayMillis >= -60000L && delayMillis <= 86400000L)
		{
			invalid = false;
		}
		// The clamp runs whether or not the delay is valid. A valid negative delay of up to one
		// minute is therefore sent as 1 s instead of a negative count.
		if(delayMillis < 0L)
		{
			delayMillis = 1000L;
		}
		return invalid;
	}

	private static long dateToMillis(Date date)
	{
		return date.getTime();
	}

	/**
	 * Must run after setContentView(R.layout.main_order), because every lookup searches that
	 * layout.
	 */
	private void bindViews()
	{
		this.startImage = (ImageView) this.findViewById(R.id.order_start);
		this.carWingsImage = (ImageView) this.findViewById(R.id.order_car_wings);
		this.lineCutImage = (ImageView) this.findViewById(R.id.order_line_cut);
		this.waitImage = (ImageView) this.findViewById(R.id.order_wait);
		this.sureText = (TextView) this.findViewById(R.id.order_txt_sure);
		this.stateText = (TextView) this.findViewById(R.id.order_txt_state);
		this.hintText1 = (TextView) this.findViewById(R.id.order_txt_1);
		this.hintText2 = (TextView) this.findViewById(R.id.order_txt_2);
		this.hintText3 = (TextView) this.findViewById(R.id.order_txt_3);
		this.delayText = (TextView) this.findViewById(R.id.order_txt_delay);
		this.delayDateText = (TextView) this.findViewById(R.id.order_txt_delay_date);
		this.delayTimeText = (TextView) this.findViewById(R.id.order_txt_delay_time);
		this.okButton = (Button) this.findViewById(R.id.order_btn_ok);
		this.okLowButton = (Button) this.findViewById(R.id.order_btn_ok_low);
		this.okHighButton = (Button) this.findViewById(R.id.order_btn_ok_high);
		this.cancelButton = (Button) this.findViewById(R.id.order_btn_cancel);
		this.reduceButton = (Button) this.findViewById(R.id.order_btn_reduce);
		this.plusButton = (Button) this.findViewById(R.id.order_btn_plus);
	}

	/**
	 * checkCallingOrSelfPermission grants when either the app itself or an IPC caller holds
	 * SEND_SMS. Both SMS send paths check it before sending.
	 */
	private static boolean hasSendSmsPermission(Context context) {
		return context.checkCallingOrSelfPermission("android.permission.SEND_SMS") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Restores the input layout after the command-sent screen and clears commandPending. Unlike
	 * onCreate, states 0, 3, 4 and 5 also hide the plus, minus and delay text views here, and the
	 * date and time fields are left as they are.
	 */
	private void resetToStart()
	{
		this.startImage.setImageDrawable(this.getResources().getDrawable(R.drawable.order_start));
		this.alphaAnimation.start();
		this.carWingsImage.setVisibility(View.GONE);
		this.lineCutImage.setVisibility(View.GONE);
		this.sureText.setText(this.getResources().getString(R.string.txt_sure));
		// A state outside 0 to 5 keeps the current text and buttons; the hints and cancel button
		// below are still hidden.
		switch(this.state)
		{
			case 0:
			case 3:
			case 4:
			case 5:
				this.stateText.setText(this.getResources().getString(R.string.txt_order_start));
				this.reduceButton.setVisibility(View.GONE);
				this.plusButton.setVisibility(View.GONE);
				this.delayText.setVisibility(View.GONE);
				this.okButton.setVisibility(View.GONE);
				this.okLowButton.setVisibility(View.VISIBLE);
				this.okHighButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				this.stateText.setText(this.getResources().getString(R.string.txt_order_end));
				this.reduceButton.setVisibility(View.GONE);
				this.plusButton.setVisibility(View.GONE);
				this.delayText.setVisibility(View.GONE);
				this.okButton.setVisibility(View.VISIBLE);
				this.okLowButton.setVisibility(View.GONE);
				this.okHighButton.setVisibility(View.GONE);
				break;
			case 2:
				this.stateText.setText(this.getResources().getString(R.string.txt_order_end_bty));
				this.reduceButton.setVisibility(View.GONE);
				this.plusButton.setVisibility(View.GONE);
				this.delayText.setVisibility(View.GONE);
				this.okButton.setVisibility(View.VISIBLE);
				this.okLowButton.setVisibility(View.GONE);
				this.okHighButton.setVisibility(View.GONE);
				break;
		}
		this.hintText1.setVisibility(View.GONE);
		this.hintText2.setVisibility(View.GONE);
		this.hintText3.setVisibility(View.GONE);
		this.cancelButton.setVisibility(View.GONE);
		this.commandPending = false;
	}

	/**
	 * All six buttons share clickListener. The date and time fields act as buttons: a touch opens
	 * the matching picker and the result is written back as text.
	 */
	private void bindListeners()
	{
		this.okButton.setOnClickListener(this.clickListener);
		this.okHighButton.setOnClickListener(this.clickListener);
		this.okLowButton.setOnClickListener(this.clickListener);
		this.cancelButton.setOnClickListener(this.clickListener);
		this.reduceButton.setOnClickListener(this.clickListener);
		this.plusButton.setOnClickListener(this.clickListener);
		this.delayDateText.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					// Returning true consumes the press, so each touch opens the picker once.
					case MotionEvent.ACTION_DOWN:
						OrderActivity.this.showDatePicker();
						return true;
					default:
						return false;
				}
			}
		});
		this.delayTimeText.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						OrderActivity.this.showTimePicker();
						return true;
					default:
						return false;
				}
			}
		});
	}

	/**
	 * Uses the application context, so the toast does not depend on this activity's window.
	 */
	private void showToast(String text) {
		Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each call makes a new dialog that the back key cannot dismiss. Because the field is
	 * replaced, later cancel calls reach only the dialog from the latest call.
	 */
	private void showProgress(String title, String message)
	{
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle(title);
		this.progressDialog.setMessage(message);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}

	/**
	 * Builds a new formatter on each call, using the default locale and time zone. An unparseable
	 * string throws java.text.ParseException.
	 */
	private static Date parseDate(String text, String format) throws java.text.ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.parse(text);
	}

	/**
	 * Returns 0 when parseDate yields null; otherwise the epoch millis of the parsed minute.
	 */
	private static long parseMillis(String text, String format) throws java.text.ParseException {
		Date date = parseDate(text, format);
		long millis = 0;
		if (date != null)
		{
			millis = dateToMillis(date);
		}
		return millis;
	}

	/**
	 * Sends the end-booking command in one of two ways, depending on SMS control mode. It is a
	 * POST to cancelheatmgr with only autoId, or a masked closed-content request whose reply sends
	 * the SMS. It then records state 3 and ordered false in Declare and opens a progress dialog
	 * that stays until finishCommand, the timeout or an error closes it.
	 */
	private void cancelOrder()
	{
		String serverAddress;
		Map<String, String> postData;
		if(this.simNumber.length() > 0)
		{
			if(!Declare.getInstance().isSmsControlMode())
			{
				serverAddress = HttpTargetAddress.settingURL("http://203.0.113.10:5006/MobileServer/mobile/smsctrl/v1/cancelheatmgr/") + Integer.toString(Declare.getInstance().getUserId()) + "/";
				serverAddress = serverAddress + Long.toString(new Date().getTime());
				postData = new HashMap<String, String>();
				postData.put("autoId", Integer.toString(Declare.getInstance().getAutoId()));
				new HttpPostTask(serverAddress, null, postData, null, this.getApplicationContext(), this, 5).execute();
			}
			else
			{
				BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult> makeSmsHandler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(Declare.getInstance().getCurrentActivity().getApplicationContext())
				{
					@Override
					protected void onExceptionHttpRequest(BJEAMonitorAppException e)
					{
						progressDialog.cancel();
						timeoutTimer.cancel();
						tickCount = 0;
						Toast.makeText(OrderActivity.this.getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onPreRequest(AppHttpParams params)
					{
					}

					@Override
					protected void onAfterRequest(HttpMakeMaskedSmsResult result)
					{
						// Same guard as in the booking paths: after a timeout the requested flag
						// is false and the reply is dropped.
						if(!Declare.getInstance().isCommandRequested())
						{
							return;
						}
						else if(!OrderActivity.hasSendSmsPermission(OrderActivity.this.getApplicationContext()))
						{
							timeoutTimer.cancel();
							progressDialog.cancel();
							Toast.makeText(OrderActivity.this.getApplicationContext(), "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();
							return;
						}
						else
						{
							OrderActivity.this.monitorExecutor.makeAutoOrderDoneSMS(simNumber.toString(), result.getMaskSMSContent(), false);
							OrderActivity.this.monitorExecutor.sendOrderSMSControl(Declare.getInstance().getLocalPhoneNumber(), Declare.getInstance().getTerminalPid(), result.getMaskSMSContent(), new BJEATemplateRequestBaseHandler<HttpSimpleResult>(Declare.getInstance().getCurrentActivity().getApplicationContext())
							{
								@Override
								protected void onExceptionHttpRequest(BJEAMonitorAppException e)
								{
									Toast.makeText(getContext(), "通知服务器异常，可能无充电控制命令回执！", Toast.LENGTH_SHORT).show();
								}

								@Override
								protected void onPreRequest(AppHttpParams params)
								{
								}

								@Override
								protected void onAfterRequest(HttpSimpleResult response)
								{
									Toast.makeText(getContext(), "服务器已通知！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				};
				try
				{
					// A synchronous failure stops the timeout and returns before the state is
					// changed, so the booked state and its layout remain.
					this.monitorExecutor.sendMakeMaskedOrderClosedContent(Declare.getInstance().getTerminalPid(), makeSmsHandler);
				}
				catch(BJEAMonitorAppException e)
				{
					this.timeoutTimer.cancel();
					Toast.makeText(this.getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Recorded before the command's outcome is known, matching the booking paths, so
			// onCreate shows the start layout afterwards.
			this.ordered = false;
			this.state = 3;
			Declare.getInstance().setOrdered(this.ordered);
			Declare.getInstance().setBatteryWorkStatus(this.state);
			Declare.getInstance().setFunctionCode(10);
			this.stateText.setText(this.getResources().getString(R.string.txt_order_start));
			this.showProgress("结束预约", "指令发送中...");
		}
		else
		{
			// With no SIM number the timeout armed on the click is stopped here, because no
			// command is sent.
			this.timeoutTimer.cancel();
			Toast.makeText(this.getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on the poll Timer's thread every 10 s. For tickCount 36 it posts message 7 with
	 * activity "order" and action "0". Otherwise it posts the same message with action "1", unless
	 * the parent reports a finished charge, climate or booking.
	 */
	private void sendStatusMessage()
	{
		Message msg;
		Bundle bundle;
		String value = "";
		String key = "activity";
		MainActivity parent;
		if(this.tickCount == 36)
		{
			parent = (MainActivity) getParent();
			msg = new Message();
			value = "order";
			msg.what = 7;
			bundle = new Bundle();
			bundle.putString(key, value);
			value = "0";
			key = "action";
			bundle.putString(key, value);
			msg.setData(bundle);
			parent.handler.sendMessage(msg);
		}
		else
		{
			parent = (MainActivity) getParent();
			// Any of the three parent flags skips this tick, but only orderDone is cleared. If
			// chargeDone or climateDone stays true, every later tick is skipped too.
			if(parent.chargeDone || parent.climateDone || parent.orderDone)
			{
				parent.orderDone = false;
				return;
			}
			else
			{
				msg = new Message();
				value = "order";
				msg.what = 7;
				bundle = new Bundle();
				bundle.putString(key, value);
				value = "1";
				key = "action";
				bundle.putString(key, value);
				msg.setData(bundle);
				parent.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Ends a pending command: stops the timeout, closes the progress dialog and sets the command-busy
	 * flag. With success true, the command-sent screen is shown with hint 14.
	 */
	public void finishCommand(boolean success)
	{
		this.tickCount = 0;
		this.timeoutTimer.cancel();
		// Closes the dialog from the latest showProgress call, so a command must have opened one
		// before this is called.
		this.progressDialog.cancel();
		Declare.getInstance().setCommandBusy(true);
		if(success)
		{
			this.showCommandSent(0);
		}
	}

	public void resetTimeout()
	{
		// Cancelling first stops any earlier countdown, so only one timeout is active at a time.
		this.timeoutTimer.cancel();
		this.tickCount = 0;
		this.timeoutTimer = new Timer();
		try
		{
			// First tick after 1 s, then every 15 s. onTimeoutTick runs on this Timer's thread,
			// not the UI thread, and ends the wait at the second tick, about 16 s after arming.
			this.timeoutTimer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					OrderActivity.this.onTimeoutTick();
				}
			}, 1000L, 15000L);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void showDatePicker()
	{
		Calendar c = Calendar.getInstance();
		// Opens on today's date. The picker does not limit the range; isDelayInvalid rejects dates
		// outside the allowed window when a booking is sent.
		DatePickerDialog dialog = new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
			{
				// DatePicker months start at 0, so month 0 is written as "01". Two-digit padding
				// keeps the text parseable by the "yyyy-MM-dd" pattern in isDelayInvalid.
				String monthString = String.format("%02d", month + 1);
				String dayString = String.format("%02d", dayOfMonth);
				String formatted = year + "-" + monthString + "-" + dayString;
				OrderActivity.this.delayDateText.setText(formatted);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("预约时间不允许超过24小时");
		dialog.show();
	}

	/**
	 * Switches to the command-sent screen. Mode 0 shows hint 14 and any other value shows hint 13.
	 * Only the ok button stays visible, and commandPending makes its next press call resetToStart.
	 */
	public void showCommandSent(int mode)
	{
		this.startImage.setImageDrawable(this.getResources().getDrawable(R.drawable.command_complite));
		this.alphaAnimation.start();
		this.carWingsImage.setVisibility(View.GONE);
		this.lineCutImage.setVisibility(View.VISIBLE);
		this.sureText.setText(this.getResources().getString(R.string.txt_hint_1));
		this.stateText.setText(this.getResources().getString(R.string.txt_hint_2));
		this.hintText1.setVisibility(View.VISIBLE);
		if(mode == 0)
		{
			this.hintText1.setText(this.getResources().getString(R.string.txt_hint_14));
		}
		else
		{
			this.hintText1.setText(this.getResources().getString(R.string.txt_hint_13));
		}
		this.okButton.setVisibility(View.VISIBLE);
		this.cancelButton.setVisibility(View.GONE);
		this.reduceButton.setVisibility(View.GONE);
		this.plusButton.setVisibility(View.GONE);
		this.delayText.setVisibility(View.GONE);
		this.okLowButton.setVisibility(View.GONE);
		this.okHighButton.setVisibility(View.GONE);
		this.commandPending = true;
	}

	protected void showTimePicker()
	{
		Calendar c = Calendar.getInstance();
		// The final true argument selects 24-hour mode, so hourOfDay lies in 0 to 23 and matches
		// the "HH" pattern used by isDelayInvalid.
		TimePickerDialog dialog = new TimePickerDialog(this, 3, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute)
			{
				// Zero-padding gives, for example, 7 and 5 as "07:05", the form the "HH:mm" parse
				// expects.
				String hourString = String.format("%02d", hourOfDay);
				String minuteString = String.format("%02d", minute);
				String formatted = hourString + ":" + minuteString;
				OrderActivity.this.delayTimeText.setText(formatted);
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		dialog.show();
	}

	/**
	 * Polls the parent every 10 s, starting after 1 s. The order polling flag is set only if scheduling
	 * succeeds, and the booking paths check it before starting another poll.
	 */
	public void startPollTimer()
	{
		// The old poll is stopped first, so a repeated call replaces the schedule instead of
		// adding a second one.
		this.pollTimer.cancel();
		this.pollTimer = new Timer();
		try
		{
			this.pollTimer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					OrderActivity.this.sendStatusMessage();
				}
			}, 1000L, 10000L);
			Declare.getInstance().setOrderPolling(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The first tick moves tickCount from 0 to 1, and the next one times out. It clears the
	 * command-busy and command-requested flags and posts message 13 with the timeout text.
	 */
	public void onTimeoutTick()
	{
		switch(this.tickCount)
		{
			case 1:
				this.tickCount = 0;
				this.timeoutTimer.cancel();
				this.progressDialog.cancel();
				Declare.getInstance().setCommandBusy(false);
				Declare.getInstance().setCommandRequested(false);
				MainActivity parent = (MainActivity) this.getParent();
				Message msg = new Message();
				msg.what = 13;
				Bundle bundle = new Bundle();
				bundle.putString("activity", "");
				bundle.putString("action", "远程预约指令发送超时，与服务器连接中断，请重试！");
				msg.setData(bundle);
				parent.handler.sendMessage(msg);
				break;
			default:
				// Covers a tickCount of 0, the value after resetTimeout, so the first tick only
				// counts and the second one times out.
				this.tickCount++;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Stops both timers so no tick reaches this destroyed activity. Clearing the polling flag
		// lets the next instance's booking start a new poll.
		this.pollTimer.cancel();
		this.timeoutTimer.cancel();
		Declare.getInstance().setOrderPolling(false);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: the layout must be set before bindViews, and bindViews before
		// bindListeners, because the listeners attach to the bound views.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_order);
		this.bindViews();
		this.bindListeners();
		this.monitorExecutor = ExecutorHolder.getInstance().getExecutor();
		// simNumber is the vehicle's SIM number. An empty value blocks every booking and cancel
		// command.
		this.simNumber = Declare.getInstance().getSimNumber();
		this.ordered = Declare.getInstance().isOrdered();
		this.state = Declare.getInstance().getBatteryWorkStatus();
		this.alphaAnimation.setDuration(2000L);
		this.startImage.setAnimation(this.alphaAnimation);
		this.alphaAnimation.start();
		this.sureText.setText(this.getResources().getString(R.string.txt_sure));
		// States outside 0 to 5 skip every case and keep the layout's own visibility. States 0, 3,
		// 4 and 5 only hide the ok button and keep the booking controls from the layout.
		switch(this.state)
		{
			case 0:
				this.stateText.setText(this.getResources().getString(R.string.txt_order_start));
				this.okButton.setVisibility(View.GONE);
				break;
			case 1:
				this.stateText.setText(this.getResources().getString(R.string.txt_order_end));
				this.reduceButton.setVisibility(View.GONE);
				this.plusButton.setVisibility(View.GONE);
				this.delayText.setVisibility(View.GONE);
				this.delayDateText.setVisibility(View.GONE);
				this.delayTimeText.setVisibility(View.GONE);
				this.okHighButton.setVisibility(View.GONE);
				this.okLowButton.setVisibility(View.GONE);
				this.okButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				this.stateText.setText(this.getResources().getString(R.string.txt_order_end_bty));
				this.reduceButton.setVisibility(View.GONE);
				this.plusButton.setVisibility(View.GONE);
				this.delayText.setVisibility(View.GONE);
				this.delayDateText.setVisibility(View.GONE);
				this.delayTimeText.setVisibility(View.GONE);
				this.okHighButton.setVisibility(View.GONE);
				this.okLowButton.setVisibility(View.GONE);
				this.okButton.setVisibility(View.VISIBLE);
				break;
			case 3:
			case 4:
			case 5:
				this.stateText.setText(this.getResources().getString(R.string.txt_order_start));
				this.okButton.setVisibility(View.GONE);
		}
		// All three fields are filled from this same instant. Left unchanged, the picked minute
		// lies 0 to 59,999 ms before the base, which is valid, and a negative value is clamped so
		// the booking is sent with a 1 s delay.
		this.baseTimeMillis = System.currentTimeMillis();
		Date currentDate = new Date(this.baseTimeMillis);
		SimpleDateFormat dateFormat;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.delayText.setText(dateFormat.format(currentDate));
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		this.delayDateText.setText(dateFormat.format(currentDate));
		dateFormat = new SimpleDateFormat("HH:mm");
		this.delayTimeText.setText(dateFormat.format(currentDate));
		this.carWingsImage.setVisibility(View.GONE);
		this.lineCutImage.setVisibility(View.GONE);
		this.waitImage.setVisibility(View.GONE);
		this.hintText1.setVisibility(View.GONE);
		this.hintText2.setVisibility(View.GONE);
		this.hintText3.setVisibility(View.GONE);
		this.cancelButton.setVisibility(View.GONE);
		// For device indexes 30, 31 and 57 the booking controls are hidden and the date field shows
		// the no-booking text. This runs last, so it overrides the state-based layout above.
		if(Declare.getInstance().getDeviceIndex() == 30 || Declare.getInstance().getDeviceIndex() == 31 || Declare.getInstance().getDeviceIndex() == 57)
		{
			this.delayDateText.setText(this.getResources().getString(R.string.txt_none_order));
			this.delayDateText.setTextSize(16.0F);
			this.delayTimeText.setVisibility(View.GONE);
			this.sureText.setVisibility(View.GONE);
			this.stateText.setVisibility(View.GONE);
			this.okLowButton.setVisibility(View.GONE);
			this.okHighButton.setVisibility(View.GONE);
		}
	}
}
