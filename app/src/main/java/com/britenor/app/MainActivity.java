/*
 * Hosts the app's six feature screens as tabs inside one activity and relays events to them. Other
 * code posts numbered messages to the public handler, which switches tabs, refreshes the title and
 * update time, posts notifications or starts polling for remote-control results. Two broadcast
 * receivers turn the SMS send and delivery results into repeating toasts and tell the matching
 * tab's activity whether its command went out. Clicks on the header views open other screens, call
 * a web service for the SIM's ICCID, or drive the locate button, which uses three booleans to
 * switch between the car's position and the phone's own position on the fifth tab.
 */
package com.britenor.app;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.britenor.util.Declare;
import com.britenor.util.ExecutorHolder;
import com.britenor.util.ExitManager;
import com.britenor.util.LogToFile;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEASendSMSHandler;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpRemoteControlResponsesResult;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import com.alibaba.fastjson.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActivityGroup {

	/**
	 * Built in onCreate before setupTabs, because each becomes a tab's content; the tab tags
	 * "tab1" to "tab6" follow this order, so tab index i has tag "tab" + (i + 1).
	 */
	private Intent homeIntent;
	private Intent chargeIntent;
	private Intent climateIntent;
	private Intent updateIntent;
	private Intent contactIntent;
	private Intent orderIntent;

	private ImageView updateBackgroundImage;
	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that builds
	 * the activity, and its cases change views directly. The message's what value picks the case,
	 * and its data bundle carries an "action" string that most cases check before acting; codes
	 * not listed are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 1, 2 and 10 behave the same: with action "return tab 0" they select the first
			// (home) tab. A missing action string throws inside the try and is only printed.
			case 1:
				try {
					if (msg.getData().getString("action").equals("return tab 0")) {
						tabHost.setCurrentTab(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
				}
				break;
			case 2:
				try {
					if (msg.getData().getString("action").equals("return tab 0")) {
						tabHost.setCurrentTab(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
				}
				break;
			case 3:
				try {
					// Shows the update time held in Declare under a fixed label; the text is only
					// replaced when the action matches exactly.
					if (msg.getData().getString("action").equals("upload realtime info")) {
						updateTimeView.setText("最新上报  " + Declare.getInstance().getUpdateTime());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
				}
				break;
			case 5:
				try {
					if (msg.getData().getString("action").equals("title info")) {
						// The licence text comes from Declare; connect types 1 and 3 color it
						// green (0, 255, 0), any other type yellow (255, 255, 0). For example,
						// type 2 gives yellow.
						titleView.setText(Declare.getInstance().getAutoLicense());
						if (Declare.getInstance().getConnectType() != 1
								&& Declare.getInstance().getConnectType() != 3) {
							titleView.setTextColor(Color.rgb(255, 255, 0));
						} else {
							titleView.setTextColor(Color.rgb(0, 255, 0));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
				}
				break;
			case 6:
				try {
					// Matches what onActivityResult does on RESULT_OK: leave another tab for the
					// home tab, or, if home is already shown, ask it to reload its realtime data
					// in place, then refresh the title.
					if (msg.getData().getString("action").equals("auto change")) {
						if (tabHost.getCurrentTab() != 0) {
							tabHost.setCurrentTab(0);
						} else {
							Activity currentActivity = getLocalActivityManager()
									.getActivity(tabHost.getCurrentTabTag());
							if (currentActivity != null
									&& currentActivity instanceof HomeActivity) {
								((HomeActivity) currentActivity).reloadRealtimeData();
							}
						}
						titleView.setText(Declare.getInstance().getAutoLicense());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
				}
				break;
			case 7:
				try {
					Bundle data = msg.getData();
					// The "activity" value names the screen that sent the command ("update",
					// "charge", "climate" or "order") and is captured final for use inside the
					// poll callback.
					final String activityName = data.getString("activity");
					String action = data.getString("action");
					// Action "0" posts notification 1001; only charge, climate and order get the
					// network warning text, while update or any other name gets an empty text. Id
					// 1001 is also used by case 12, so each replaces the other.
					if (action.equals("0")) {
						String text = !activityName.equals("update")
								&& (activityName.equals("charge") || activityName.equals("climate")
										|| activityName.equals("order"))
								? "当前车辆网络环境差，请检查网络连接是否正常！"
								: "";
						showNotification(1001, "示例汽车", text);
						return;
					}
					// Action "1" asks the executor for pending remote-control responses for this
					// phone number and terminal; the anonymous handler below receives the result.
					if (action.equals("1")) {
						// 轮询远程控制结果
						BJEATemplateRequestBaseHandler<HttpRemoteControlResponsesResult> requestHandler = new BJEATemplateRequestBaseHandler<HttpRemoteControlResponsesResult>(
								MainActivity.this.getApplicationContext()) {
							@Override
							protected void onAfterRequest(HttpRemoteControlResponsesResult result) {
								try {
									// A null result or a null list is only logged; an empty list
									// does nothing and writes no log line.
									if (result == null) {
										LogToFile.getInstance().write("[调试信息]接收轮询结果 result = null");
										return;
									}
									List remoteControlResponseList = result.getRemoteControlResponseList();
									if (remoteControlResponseList == null) {
										LogToFile.getInstance().write("[调试信息]接收轮询结果 list = null");
										return;
									}
									if (!remoteControlResponseList.isEmpty()) {
										LogToFile.getInstance().write("[调试信息]接收轮询结果 list = "
												+ Integer.toString(remoteControlResponseList.size()));
										for (int i = 0; i < remoteControlResponseList.size(); i++) {
											HttpRemoteControlResponsesResult.RemoteControlResponseItem item = (HttpRemoteControlResponsesResult.RemoteControlResponseItem) remoteControlResponseList
													.get(i);
											// Only items for the terminal stored in Declare are
											// shown. Each uses its list index as the notification
											// id, so item 0 and item 2 give two notifications, and
											// a later poll with items at the same positions
											// replaces them.
											if (item.getTerminalPID().equals(Declare.getInstance().getTerminalPid())) {
												MainActivity.this.showNotification(i, "示例汽车",
														item.getResponseString());
												// Sets the done flag for the screen named in the
												// message, once per matching item; the flags are
												// public and are never reset in this class.
												if (activityName.equals("update")) {
													MainActivity.this.updateDone = true;
												} else if (activityName.equals("charge")) {
													MainActivity.this.chargeDone = true;
												} else if (activityName.equals("climate")) {
													MainActivity.this.climateDone = true;
												} else if (activityName.equals("order")) {
													MainActivity.this.orderDone = true;
												}
											}
										}
									}
								} catch (Exception e) {
									// Any failure while reading the list shows a short toast and
									// stops the loop; HTTP failures reach the empty
									// onExceptionHttpRequest instead and show nothing.
									Toast.makeText(MainActivity.this.getApplicationContext(),
											"[Mobile Monitor] getRemoteControlResponseList 异常",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							protected void onExceptionHttpRequest(BJEAMonitorAppException e) {
							}

							@Override
							protected void onPreRequest(AppHttpParams params) {
							}
						};
						executor.sendRequestRemoteControlResponses(Declare.getInstance().getLocalPhoneNumber(),
								Declare.getInstance().getTerminalPid(), requestHandler);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
					Toast.makeText(MainActivity.this.getApplicationContext(),
							"[Mobile Monitor] 轮询异常", Toast.LENGTH_SHORT).show();
				}
				break;
			case 9:
				try {
					msg.getData().getString("action");
					// The action string is read but not checked, so any code 9 message reloads the
					// home tab.
					refreshHome();
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
				}
				break;
			case 10:
				try {
					if (msg.getData().getString("action").equals("return tab 0")) {
						tabHost.setCurrentTab(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
				}
				break;
			case 11:
				try {
					// Request code 0 is shared with the header clicks; onActivityResult ignores it
					// and only checks for RESULT_OK.
					Intent intent = new Intent(MainActivity.this, SettingActivity.class);
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
				}
				break;
			case 12:
				showNotification(1001, "示例汽车", "呼叫成功");
				break;
			case 13:
				try {
					// Here the "action" value is the toast text itself, kept on screen for about
					// 2000 ms by showRepeatingToast.
					String text = msg.getData().getString("action");
					Toast toast = Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG);
					showRepeatingToast(toast, 2000);
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(stream, true));
					stream.toString();
				}
				break;
			default:
				break;
			}
		}
	};

	private TextView updateTimeView;
	private TextView titleView;
	private TextView findAutoView;

	private TabHost tabHost;
	Field leftStripField;
	Field rightStripField;
	private TabWidget tabWidget;

	/**
	 * Set true by the remote-control poll in case 7 when a response for this terminal arrives for
	 * the matching screen.
	 */
	public boolean updateDone;
	public boolean chargeDone = false;
	public boolean climateDone = false;
	public boolean orderDone = false;
	
	/**
	 * One client serves every verifySimCert call.
	 */
	OkHttpClient httpClient = new OkHttpClient();

	private SDKReceiver sdkReceiver;
	/**
	 * Taken from ExecutorHolder in onCreate; case 7 uses it, so code 7 messages rely on onCreate
	 * having run.
	 */
	private BJEAMonitorExecutor executor;

	/**
	 * True while the map tab shows the car's position; the next toggleLocate then switches to the
	 * phone's own position and sets it false again.
	 */
	private boolean selfLocated = false;
	/**
	 * When true, the next toggleLocate on the map tab shows the car once without flipping
	 * selfLocated, then clears this flag.
	 */
	private boolean locatePending = false;
	/**
	 * Lets toggleLocate act while another tab is selected; it is cleared at the end of each
	 * toggleLocate that acts.
	 */
	private boolean tabSwitchPending = false;

	private ImageView titleImage;
	private TextView simCertView;
	private ImageView markImage;
	private Button iconButton;
	private String title = "";

	public MainActivity() throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, NoSuchProviderException {
		super();
		new Timer();
	}

	/**
	 * The two receivers below are registered in onCreate only for these action strings.
	 */
	String smsSendAction = "com.evdarel.mobile.bjea.smssend";
	String smsDeliverAction = "com.evdarel.mobile.bjea.smsdeliever";

	private BroadcastReceiver smsSendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The function code in Declare decides both the label in the toast and the tab told of
			// the result. Code 4 gives tabIndex 2, tag "tab3", the climate screen; code 1 gives
			// the charge tab, code 2 the update tab and code 10 the order tab. Any other code
			// gives 0 and only shows the toast.
			int functionCode = Declare.getInstance().getFunctionCode();
			String function = "";
			int tabIndex = -1;

			// 根据功能码确定提示名称和对应的标签页
			switch (functionCode) {
			case 4:
				function = "远程空调";
				tabIndex = 2;
				break;
			case 1:
				function = "远程充电";
				tabIndex = 1;
				break;
			case 10:
				function = "远程预约";
				tabIndex = 5;
				break;
			case 2:
				function = "远程呼叫";
				tabIndex = 3;
				break;
			default:
				function = "远程控制";
				tabIndex = 0;
				break;
			}

			Toast toast = null;
			boolean smsSend = true;

			// SMS_Send输出
			int resultCode = getResultCode();
			// The sender's result code decides the toast: a failure stays about 4000 ms, a success
			// about 2000 ms; smsSend is passed on to the tab below.
			boolean success = (resultCode == Activity.RESULT_OK);
			if (!success) {
				smsSend = false;
				toast = Toast.makeText(MainActivity.this, "[" + function
						+ "]" + "命令发送失败，请检查权限设置，并确认手机网络环境正常！",
						Toast.LENGTH_LONG);
				showRepeatingToast(toast, 4000);
			} else {
				toast = Toast.makeText(MainActivity.this, "[" + function + "]" + "命令已成功发送！",
						Toast.LENGTH_LONG);
				showRepeatingToast(toast, 2000);
			}

			// 处理运行情况
			if (tabIndex > 0) {
				LocalActivityManager manager = getLocalActivityManager();
				// Tags start at "tab1", so index 5 maps to "tab6". A tab that was never opened has
				// no activity yet, and it is then skipped.
				Activity tabActivity = manager.getActivity("tab" + Integer.toString(tabIndex+1));
				if (tabActivity != null) {
					switch (tabIndex) {
					case 1:
						ChargeActivity chargeActivity = (ChargeActivity) tabActivity;
						chargeActivity.finishCommand(smsSend);
						break;
					case 2:
						ClimateActivity climateActivity = (ClimateActivity) tabActivity;
						climateActivity.finishCommand(smsSend);
						break;
					case 3:
						UpdateActivity updateActivity = (UpdateActivity) tabActivity;
						updateActivity.onRequestFinished(smsSend);
						break;
					case 5:
						OrderActivity orderActivity = (OrderActivity) tabActivity;
						orderActivity.finishCommand(smsSend);
						break;	
					}
				}
			}

			// Cleared on every send result, success or failure, so the next command can start
			// whether or not a tab was notified.
			Declare.getInstance().setCommandBusy(false);
		}

	};

	private BroadcastReceiver smsDeliverReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Fires when the delivery report arrives and shows a fixed text for about 2000 ms,
			// whatever the function code.
			Toast toast = Toast.makeText(MainActivity.this, "车辆已成功接收远程控制指令！",
					Toast.LENGTH_LONG);
			showRepeatingToast(toast, 2000);
		}
	};

	/**
	 * Static subclass of the SDK's SMS handler whose send callbacks do nothing; delivery only
	 * reads the function code from Declare.
	 */
	public static class SMSHandler extends BJEASendSMSHandler {

		@Override
		protected void onSMSSendSuccessfully(Context context, String phone,
				String msg) {

		}

		@Override
		protected void onSMSSendFailed(Context context, String phone,
				String errString) {

		}

		@Override
		protected void onSMSDelieverdSuccessfully(Context context, String phone,
				String msg) {

			Declare.getInstance().getFunctionCode();
		}

	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The key code is read and dropped; every key event goes to the default dispatch
		// unchanged.
		event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles results of the screens started with startActivityForResult from the click
		// listener and handler case 11; only RESULT_OK triggers the refresh, and request and
		// result data are not read.
		if (resultCode == Activity.RESULT_OK) {
			if (tabHost.getCurrentTab() != 0) {
				tabHost.setCurrentTab(0);
			} else {
				Activity currentActivity = getLocalActivityManager()
						.getActivity(tabHost.getCurrentTabTag());
				if (currentActivity != null
						&& currentActivity instanceof HomeActivity) {
					((HomeActivity) currentActivity).reloadRealtimeData();
				}
			}

			titleView.setText(Declare.getInstance().getAutoLicense());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		executor = ExecutorHolder.getInstance().getExecutor();

		// The launching intent must carry a "title" extra; without it toString is called on null
		// and onCreate fails.
		title = getIntent().getStringExtra("title").toString();

		homeIntent = new Intent(this, HomeActivity.class);
		chargeIntent = new Intent(this, ChargeActivity.class);
		climateIntent = new Intent(this, ClimateActivity.class);
		updateIntent = new Intent(this, UpdateActivity.class);
		contactIntent = new Intent(this, ContactActivity.class);
		orderIntent = new Intent(this, OrderActivity.class);

		// Runs after the six intents exist, because setupTabs uses them as tab content, and before
		// bindViews, which looks up views in the layout the tabs share.
		setupTabs();

		bindViews();
		bindClickListeners();

		ExitManager.getInstance().addActivity(this);

		// In demo mode the update label shows a fixed sample text; otherwise it stays empty until
		// a code 3 message arrives.
		if (Declare.getInstance().isDemoMode()) {
			updateTimeView.setText("update today at 10:57");
		} else {
			updateTimeView.setText("");
		}

		titleView.setText(title);

		// Lets other code that reads the current activity from Declare reach this instance, for
		// example to post to its handler.
		Declare.getInstance().setCurrentActivity(this);

		// 注册广播
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");

		sdkReceiver = new SDKReceiver();
		registerReceiver(sdkReceiver, iFilter);

		// Hands the application context to ContextInitializer so code outside activities, such as
		// LogToFile, has one.
		ContextInitializer.getInstance().init(this.getApplicationContext());

		registerReceiver(smsSendReceiver, new IntentFilter(smsSendAction));
		registerReceiver(smsDeliverReceiver, new IntentFilter(smsDeliverAction));

	}

	@Override
	protected void onDestroy() {
		// Each receiver registered in onCreate is unregistered here, and the activity leaves
		// ExitManager's list; a receiver added in onCreate needs a matching line here.
		super.onDestroy();

		unregisterReceiver(sdkReceiver);
		unregisterReceiver(smsSendReceiver);
		unregisterReceiver(smsDeliverReceiver);
		ExitManager.getInstance().removeActivity(this);
	}

	/**
	 * Listens for the two actions added in onCreate and shows a long toast for each; other actions
	 * are ignored.
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("permission check error")) {
				Toast.makeText(MainActivity.this,
						"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置", Toast.LENGTH_LONG)
						.show();
			} else if (action.equals("network error")) {
				Toast.makeText(MainActivity.this, "网络出错", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void bindViews() {
		simCertView = (TextView) findViewById(R.id.main_txt_sim_cert);

		markImage = (ImageView) findViewById(R.id.main_img_mark);
		updateBackgroundImage = (ImageView) findViewById(R.id.main_img_update_background);
		iconButton = (Button) findViewById(R.id.main_btn_icon);
		titleImage = (ImageView) findViewById(R.id.main_img_title);

		updateTimeView = (TextView) findViewById(R.id.main_txt_update_time);
		titleView = (TextView) findViewById(R.id.main_txt_title);
		findAutoView = (TextView) findViewById(R.id.main_txt_find_auto);
	}

	/**
	 * Writes the inverse of status into selfLocated and sets the matching label: true gives
	 * selfLocated false and the find-car label, false gives true and the own-position label.
	 */
	protected void updateLocateButton(boolean status) {
		if (status) {
			selfLocated = false;
			findAutoView.setText("寻  车");
		} else {
			selfLocated = true;
			findAutoView.setText("本  机");
		}
	}

	public void bindClickListeners() {
		simCertView.setOnClickListener(clickListener);
		iconButton.setOnClickListener(clickListener);
		markImage.setOnClickListener(clickListener);
		updateBackgroundImage.setOnClickListener(clickListener);
		titleImage.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
	}

	/**
	 * Views that open a screen fall through to startActivityForResult; the SIM view, the locate
	 * button and the update background return early and start nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			Intent intent = null;
			if (view == simCertView) {
				verifySimCert();
				return;
			}else if (view == markImage) {
				intent = new Intent(MainActivity.this, AboutActivity.class);
				// The About screen gets "modify" as "false" in demo mode and "true" otherwise.
				intent.putExtra("modify",
						Declare.getInstance().isDemoMode() ? "false" : "true");
			} else if (view == iconButton) {
				// The locate button drops any pending one-off car display and marks a tab switch,
				// so the first tap moves to the map tab and later taps on that tab toggle between
				// car and phone.
				locatePending = false;
				tabSwitchPending = true;
				toggleLocate();
				return;
			} else if (view == titleImage) {
				intent = new Intent(MainActivity.this, AutoListActivity.class);
			} else if (view == titleView) {
				// In demo mode the title text opens nothing, while the title image still opens the
				// vehicle list.
				if (Declare.getInstance().isDemoMode()) {
					return;
				}

				intent = new Intent(MainActivity.this, AutoListActivity.class);
			} else if (view == updateBackgroundImage) {
				// Reloads the home tab's data even when another tab is showing, provided the home
				// activity already exists.
				LocalActivityManager manager = getLocalActivityManager();
				Activity currentActivity = manager.getActivity("tab1");
				if (currentActivity != null
						&& currentActivity instanceof HomeActivity) {
					((HomeActivity) currentActivity).reloadRealtimeData();
				}
				// Tab 4 is the map tab; tapping here while it is showing leaves a switch pending
				// for toggleLocate.
				if (tabHost.getCurrentTab() == 4) {
					tabSwitchPending = true;
					return;
				}
				tabSwitchPending = false;
				return;
			}

			startActivityForResult(intent, 0);
		}
	};

	protected void setLocatePending(boolean status) {
		locatePending = status;
	}

	/**
	 * Tapping the notification opens WelcomeActivity as a launcher intent with new-task flags. The
	 * builder's defaults of 3 combine the sound and vibrate defaults, and notify with an existing
	 * id replaces that notification.
	 */
	private void showNotification(int id, String contentTitle, String contentText) {
		//创建一个Intent
	      Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
	      notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	      notificationIntent.setClass(this, WelcomeActivity.class);
	      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	      
	      // This first PendingIntent is built but not passed to the builder; the content intent
	      // below uses request code 1 with FLAG_CANCEL_CURRENT.
	      PendingIntent mTestPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
	      
	      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
	      mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));  
	      mBuilder.setSmallIcon(R.drawable.ic_launcher);
	      mBuilder.setTicker("示例远程控制");
	      mBuilder.setContentTitle(contentTitle);
	      mBuilder.setContentText(contentText);
	      mBuilder.setWhen(System.currentTimeMillis());
	      mBuilder.setNumber(0);
	      mBuilder.setAutoCancel(true);
	      mBuilder.setOngoing(false);
	      mBuilder.setDefaults(3);
	      //设置点击事件，就是一个PendingIntent
	      mBuilder.setContentIntent(PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));
	      Notification mNotification = mBuilder.getNotification();
	      
	      //发动特定id的通知
	      NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	      mNotificationManager.notify(id, mNotification);
	}

	/**
	 * Only touches the home tab's activity if it has been created; nothing happens otherwise.
	 */
	private void refreshHome(){
		LocalActivityManager manager = getLocalActivityManager();
		Activity activity = manager.getActivity("tab1");
		if (activity != null && activity instanceof HomeActivity) {
			((HomeActivity) activity).reloadRealtimeData();
		}
	}

	private void setupTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		// Passing the LocalActivityManager is what allows the tabs below to use intents as
		// content; each intent gets FLAG_ACTIVITY_CLEAR_TOP.
		tabHost.setup(getLocalActivityManager());
		LayoutInflater.from(this).inflate(R.layout.main_home,
				tabHost.getTabContentView());

		tabWidget = tabHost.getTabWidget();
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator("状态")
				.setContent(homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator("充电")
				.setContent(
						chargeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("tab3")
				.setIndicator("空调")
				.setContent(
						climateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("tab4")
				.setIndicator("呼叫")
				.setContent(
						updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("tab5")
				.setIndicator("寻车")
				.setContent(
						contactIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("tab6")
				.setIndicator("预热")
				.setContent(
						orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		tabHost.setCurrentTab(0);

		// change tab width bottom decoration
		if (Integer.valueOf(android.os.Build.VERSION.SDK) <= 7) {
			try {
				leftStripField = tabWidget.getClass().getDeclaredField(
						"mBottomLeftStrip");
				rightStripField = tabWidget.getClass().getDeclaredField(
						"mBottomRightStrip");

				if (!leftStripField.isAccessible()) {
					leftStripField.setAccessible(true);
				}
				if (!rightStripField.isAccessible()) {
					rightStripField.setAccessible(true);
				}

				leftStripField.set(tabWidget,
						getResources().getDrawable(R.drawable.empty));
				rightStripField.set(tabWidget,
						getResources().getDrawable(R.drawable.empty));

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				leftStripField = tabWidget.getClass().getDeclaredField(
						"mLeftStrip");
				rightStripField = tabWidget.getClass().getDeclaredField(
						"mRightStrip");

				if (!leftStripField.isAccessible()) {
					leftStripField.setAccessible(true);
				}
				if (!rightStripField.isAccessible()) {
					rightStripField.setAccessible(true);
				}

				leftStripField.set(tabWidget,
						getResources().getDrawable(R.drawable.empty));
				rightStripField.set(tabWidget,
						getResources().getDrawable(R.drawable.empty));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Gives the selected tab its pressed background and white title and every other tab its
		// normal background and blue title; the listener below repeats the same styling after each
		// tab change.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView textTitle = (TextView) tabWidget.getChildAt(i)
					.findViewById(android.R.id.title);
			View v = tabWidget.getChildAt(i);
			if (tabHost.getCurrentTab() == i) {
				switch (i) {
				case 0:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_home_pressed));

					break;
				case 1:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_charge_pressed));

					break;
				case 2:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_climate_pressed));

					break;
				case 3:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_update_pressed));

					break;
				case 4:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_contact_pressed));

					break;
				case 5:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_settings_pressed));

					break;
				default:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.background_tab_title_pressed));
					break;
				}
				textTitle.setTextColor(this.getResources().getColorStateList(
						R.color.white));
			} else {
				switch (i) {
				case 0:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_home_normal));

					break;
				case 1:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_charge_normal));

					break;
				case 2:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_climate_normal));

					break;
				case 3:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_update_normal));

					break;
				case 4:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_contact_normal));

					break;
				case 5:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tab_settings_normal));

					break;
				default:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.background_tab_title_normal));
					break;
				}
				textTitle.setTextColor(this.getResources().getColorStateList(
						R.color.blue));
			}
		}

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				for (int i = 0; i < tabWidget.getChildCount(); i++) {
					TextView textTitle = (TextView) tabWidget.getChildAt(i)
							.findViewById(android.R.id.title);
					View v = tabWidget.getChildAt(i);
					if (tabHost.getCurrentTab() == i) {
						switch (i) {
						case 0:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_home_pressed));

							break;
						case 1:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_charge_pressed));

							break;
						case 2:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_climate_pressed));

							break;
						case 3:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_update_pressed));

							break;
						case 4:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_contact_pressed));

							break;
						case 5:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_settings_pressed));

							break;
						default:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.background_tab_title_pressed));
							break;
						}
						textTitle.setTextColor(getResources()
								.getColorStateList(R.color.white));
					} else {
						switch (i) {
						case 0:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_home_normal));

							break;
						case 1:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_charge_normal));

							break;
						case 2:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_climate_normal));

							break;
						case 3:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_update_normal));

							break;
						case 4:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_contact_normal));

							break;
						case 5:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.tab_settings_normal));

							break;
						default:
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.background_tab_title_normal));
							break;
						}
						textTitle.setTextColor(getResources()
								.getColorStateList(R.color.blue));
					}
				}
			}
		});
	}

	/**
	 * The same Timer shows the toast at once and then every 3000 ms, and a second task cancels the
	 * toast and the timer after the given duration. With 2000 ms it is shown once; with 4000 ms it
	 * is shown at 0 and at 3000 ms.
	 */
	private void showRepeatingToast(final Toast toast, int duration) {
		final Timer toastCountTimer = new Timer();

		toastCountTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.show();
			}
		}, 0, 3000);

		toastCountTimer.schedule(new TimerTask() {
			@Override
			public void run() {

				toast.cancel();
				toastCountTimer.cancel();
			}
		}, duration);

	}

	private void verifySimCert() {
		// The URL ends with the user id and "/1", and the JSON body holds only the auto id, for
		// example {"autoId":12}.
		String userId = String.valueOf(Declare.getInstance().getUserId());
		String url = HttpTargetAddress.settingURL("http://203.0.113.10:5006/ExampleMobileServer/mobile/tbox/v1/static/")
				+ userId + "/1";

		String autoId = String.valueOf(Declare.getInstance().getAutoId());
		String params = "{"
				+ ("\"autoId\":" + autoId)
				+ "}";

		Log.d("SIMCERT", "params: " + params);

		final RequestBody requestBody = RequestBody.create(
		MediaType.parse("application/json; charset=utf-8"), params);

		final Request request = new Request.Builder().url(url).post(requestBody).build();
		// OkHttp runs the callback off the main thread, so the toasts below go through
		// runOnUiThread.
		httpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String jsonData = response.body().string();
				Log.d("simCertificate", "response: " + jsonData);

				JSONObject object = com.alibaba.fastjson.JSON.parseObject(jsonData);

				// fastjson returns 0 for a missing int field, so a reply without statusCode or
				// responseCode takes the error path and its toast shows the message with [0].
				final int statusCode = object.getIntValue("statusCode");
				final int responseCode = object.getIntValue("responseCode");
				final String message = object.getString("message");

				if (statusCode == 200 && responseCode == 1) {
					final String iccid = object.getString("iccid");
					if(!TextUtils.isEmpty(iccid)) {
						// Only the first 19 characters of the ICCID are appended to the
						// verification page address, which opens through an ACTION_VIEW intent.
						Uri uri = Uri.parse("https://tep-lkc.ctwing.cn/tsp/h5/realName/redirect?iccid="+iccid.substring(0,19));
						Intent verify = new Intent();
						verify.setAction(Intent.ACTION_VIEW);
						verify.setData(uri);
						startActivity(verify);
					}else{
						MainActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										MainActivity.this.getApplicationContext(),
										message + "[" + statusCode + "]",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

				}else{
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									MainActivity.this.getApplicationContext(),
									message + "[" + statusCode + "]",
									Toast.LENGTH_SHORT).show();
						}
					});
				}


			}

			@Override
			public void onFailure(Call call, IOException e) {
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								MainActivity.this.getApplicationContext(),
								"获取ICCID失败",
								Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
	}

	/**
	 * Does nothing unless a switch is pending or the map tab (index 4) is showing. Away from that
	 * tab it only selects it; on it, a pending one-off shows the car, and otherwise each call
	 * alternates between the car's and the phone's position.
	 */
	protected void toggleLocate() {
		if (tabSwitchPending || tabHost.getCurrentTab() == 4) {
			if (tabHost.getCurrentTab() != 4) {
				tabHost.setCurrentTab(4);
			} else if (locatePending) {
				Activity currentActivity;
				// Both coordinates are scaled by a million and truncated, so a latitude of 39.9
				// gives 39900000; a value whose size is below one millionth counts as zero and
				// means no usable car position.
				int latitudeE6 = (int) (Declare.getInstance().getLatitude() * 1E6);
				int longitudeE6 = (int) (Declare.getInstance().getLongitude() * 1E6);
				if (latitudeE6 != 0 && longitudeE6 != 0) {
					currentActivity = getLocalActivityManager().getActivity(
							tabHost.getCurrentTabTag());
					if (currentActivity != null
							&& currentActivity instanceof ContactActivity) {
						BDLocation location = new BDLocation();
						location.setLongitude(Declare.getInstance().getLongitude());
						location.setLatitude(Declare.getInstance().getLatitude());
						((ContactActivity) currentActivity)
								.showLocation(location, false);
					}
				} else {
					Toast.makeText(this, "车辆位置异常，无法定位！", Toast.LENGTH_LONG)
							.show();
				}

				locatePending = false;
			} else if (!selfLocated) {
				// selfLocated is false here, so this call sets it true and shows the own-position
				// label; the next call then takes the else branch.
				updateLocateButton(selfLocated);
				selfLocated = true;
				Activity currentActivity;
				int latitudeE6 = (int) (Declare.getInstance().getLatitude() * 1E6);
				int longitudeE6 = (int) (Declare.getInstance().getLongitude() * 1E6);
				if (latitudeE6 != 0 && longitudeE6 != 0) {
					currentActivity = getLocalActivityManager().getActivity(
							tabHost.getCurrentTabTag());
					if (currentActivity != null
							&& currentActivity instanceof ContactActivity) {
						BDLocation location = new BDLocation();
						location.setLongitude(Declare.getInstance().getLongitude());
						location.setLatitude(Declare.getInstance().getLatitude());
						((ContactActivity) currentActivity)
								.showLocation(location, true);
					}
				} else {
					Toast.makeText(this, "车辆位置异常，无法定位！", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				// selfLocated is true here, so this call resets it to false and shows the find-car
				// label before the map centers on the phone.
				updateLocateButton(selfLocated);
				selfLocated = false;
				Activity currentActivity;
				currentActivity = getLocalActivityManager().getActivity(
						tabHost.getCurrentTabTag());
				if (currentActivity != null
						&& currentActivity instanceof ContactActivity) {
					((ContactActivity) currentActivity).updateMyLocation();
				}
			}
			// Cleared only after acting, so a switch requested from another tab moves to the map
			// tab once and the next call toggles the position.
			if (tabSwitchPending) {
				tabSwitchPending = false;
			}
		}
	}

}
