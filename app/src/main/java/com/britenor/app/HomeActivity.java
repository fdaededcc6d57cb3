/*
 * Drives a vehicle status home page hosted inside a MainActivity parent. It fetches a vehicle
 * summary and then the latest realtime upload from the server, stores the decoded values in the
 * shared Declare singleton, and redraws the page from that singleton. A redraw sets the flash,
 * charge and charge-mode buttons and fills in the remaining charge time. It also slides a range
 * mark and starts a 5 ms tick loop that counts the range text up from zero and reveals up to
 * twelve charge cells according to the state of charge. The climate and charge-mode buttons switch
 * which Declare value the range count or charge time shows, and in demo mode fixed values are
 * drawn without any request; messages with what codes 3 and 5 go to the parent's handler.
 */
package com.britenor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenor.util.Declare;
import com.britenor.util.ExecutorHolder;
import com.britenor.util.LogToFile;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpAutoSummaryResult;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class HomeActivity extends Activity {
	/**
	 * Shown only while the first summary request runs; created in requestAutoSummary and cancelled
	 * by both its success and failure callbacks.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Taken from ExecutorHolder in onCreate; it must be set before requestAutoSummary or
	 * requestRealtimeData send anything.
	 */
	private BJEAMonitorExecutor executor;
	private ImageView climateImage;
	private ImageView rangeMarkImage;
	private TranslateAnimation rangeTranslation = new TranslateAnimation(0, 150, 0, 0);
	private RotateAnimation climateRotation;
	private Button chargeStateButton;
	private Button flashButton;
	private Button chargeModeButton;
	private Button climateButton;
	private TextView rangeText;
	private TextView needHourText;
	private TextView needMinText;
	/**
	 * Tracks the climate button state; it starts off, so the first click switches to the on count
	 * and starts the rotation.
	 */
	private boolean climateOn = false;
	/**
	 * True shows the slow charging time with the normal drawable; false shows the fast charging
	 * time with the trickle drawable.
	 */
	private boolean normalChargeMode = true;
	private boolean flashOn = false;
	private boolean chargePlugged = false;
	/**
	 * Next number the tick loop writes into rangeText; reset to 0 whenever a count-up starts, so
	 * the text climbs from 0 to targetCount inclusive.
	 */
	private int rangeCounter;
	/**
	 * Range value to count up to; it also sets how far the range mark slides, capped at 200 units.
	 */
	private int targetCount = 0;
	/**
	 * Minutes of charging left, split into hours and minutes for display, e.g. 135 shows 2 and 15.
	 */
	private int chargeMinutes = 0;
	/**
	 * Highest cell index the tick loop may reach, set from the state of charge; cell n appears
	 * when 9 × (n − 1) is at most this limit.
	 */
	private int progressLimit = 0;

	/**
	 * Cell index the tick loop reveals next, stepping by 9 from 0; hideChargeImages resets it to
	 * 0.
	 */
	private int progressIndex = 0;
	private ImageView chargeImage1;
	private ImageView chargeImage2;
	private ImageView chargeImage3;
	private ImageView chargeImage4;
	private ImageView chargeImage5;
	private ImageView chargeImage6;
	private ImageView chargeImage7;
	private ImageView chargeImage8;
	private ImageView chargeImage9;
	private ImageView chargeImage10;
	private ImageView chargeImage11;
	private ImageView chargeImage12;
	/**
	 * Pixels of mark movement per range unit; onCreate replaces this default with the float in the
	 * range string resource.
	 */
	private double rangeScale = 1.83;
	/**
	 * Reacts only to the climate and charge-mode buttons, the two views bindClickListeners
	 * registers it on.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			TranslateAnimation rangeMark;
			if (view == climateButton) {
				if (climateOn) {
					climateButton.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.home_climate_off_button));
					climateOn = false;
					climateRotation.cancel();
					// In demo mode the climate-off count is fixed at 49. Otherwise a threshold of
					// 65535 or more counts to 0.
					targetCount = Declare.getInstance().isDemoMode()?49:Declare.getInstance().getAcOffMileLeft() >= 65535 ? 0 : Declare.getInstance().getAcOffMileLeft();
					rangeCounter = 0;
					// Restarts the count-up from 0 to the new targetCount; the loop stops itself
					// once both the count and the cells are done.
					handler.postDelayed(tickRunnable, 5);
					// Slides the mark from its laid-out position by the capped count times
					// rangeScale; with the default 1.83, a count of 49 gives 89.67, cast to 89
					// pixels, and any count above 200 stops at 366.
					rangeMark = new TranslateAnimation(0, (int) ((targetCount > 200 ? 200
							: targetCount) * rangeScale), 0, 0);
				} else {
					climateButton.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.home_climate_on_button));
					climateOn = true;
					climateRotation.startNow();
					// In demo mode the climate-on count is fixed at 35. Otherwise a value of 65535
					// or more counts to 0.
					targetCount = Declare.getInstance().isDemoMode()?35:Declare.getInstance().getAcOnMileLeft() >= 65535 ? 0 : Declare.getInstance().getAcOnMileLeft();
					rangeCounter = 0;
					handler.postDelayed(tickRunnable, 5);
					rangeMark = new TranslateAnimation(0, (int) ((targetCount > 200 ? 200
							: targetCount) * rangeScale), 0, 0);
				}

				// FillAfter keeps the mark at its end offset; without it the mark would snap back
				// when the 2 s slide ends.
				rangeMark.setDuration(2000);
				rangeMark.setRepeatCount(0);
				rangeMark.setFillAfter(true); // 保持动画结束后的状态
				rangeMarkImage.startAnimation(rangeMark);
			} else if (view == chargeModeButton) {
				// Each click flips between the two modes, and the shown time is reread from
				// Declare every time.
				if (!normalChargeMode) {
					chargeModeButton.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.home_charge_normal));
					// Demo mode shows 270 minutes, which splits into 4 hours and 30 minutes.
					chargeMinutes = Declare.getInstance().isDemoMode()?270:Declare.getInstance().getSlowChargingTimeLeft();
					// Zero or negative minutes show 0 hours and 0 minutes rather than splitting a
					// negative value.
					if (chargeMinutes > 0) {
						needHourText.setText(Integer.toString(chargeMinutes / 60));
						needMinText.setText(Integer.toString(chargeMinutes % 60));
					} else {
						needHourText.setText(Integer.toString(0));
						needMinText.setText(Integer.toString(0));
					}
					normalChargeMode = true;
				} else {
					chargeModeButton.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.home_charge_trickle));
					// Demo mode shows 780 minutes here, which splits into 13 hours and 0 minutes.
					chargeMinutes = Declare.getInstance().isDemoMode()?780:Declare.getInstance().getFastChargingTimeLeft();
					if (chargeMinutes > 0) {
						needHourText.setText(Integer.toString(chargeMinutes / 60));
						needMinText.setText(Integer.toString(chargeMinutes % 60));
					} else {
						needHourText.setText(Integer.toString(0));
						needMinText.setText(Integer.toString(0));
					}
					normalChargeMode = false;
				}
			}
		}
	};
	
	/**
	 * Redraws the whole page from the values Declare holds, so it must run after they are stored,
	 * as the realtime success callback does. It hides the cells first so the tick loop reveals
	 * them again from index 0, rebuilds the climate rotation, slides the range mark and restarts
	 * the count-up.
	 */
	private void refreshState() {
		hideChargeImages();
		flashOn = Declare.getInstance().isReady();
		chargePlugged = Declare.getInstance().isChargePlugged();
		chargeMinutes = Declare.getInstance().getSlowChargingTimeLeft();
		// The climate flag picks the value shown, matching the climate button: getAcOnMileLeft()
		// when on, getAcOffMileLeft() when off. Either is used only while getAcOffMileLeft() is
		// below 65536; otherwise the count is 0.
		targetCount = climateOn ? (Declare.getInstance().getAcOffMileLeft() < 65536 ? Declare.getInstance().getAcOnMileLeft() : 0) : (Declare.getInstance().getAcOffMileLeft()<65536 ? Declare.getInstance().getAcOffMileLeft() : 0);
		// The state of charge becomes the cell limit; e.g. 75 reveals indices 0 through 72, which
		// is nine cells.
		progressLimit = Declare.getInstance().getSoc();
		// 设定空调旋转动画
		iniAnimation(climateImage);
		// 设定范围标记移动动画
		int left = rangeMarkImage.getLeft();
		int top = rangeMarkImage.getTop();
		TranslateAnimation rangeMark = new TranslateAnimation(0, (int) ((targetCount > 200 ? (200)
				: targetCount) * rangeScale), 0, 0);
		rangeMark.setDuration(2000);
		rangeMark.setRepeatCount(0);
		rangeMark.setFillAfter(true); // 保持动画结束后的状态
		rangeMarkImage.startAnimation(rangeMark);
		rangeCounter = 0;
		handler.postDelayed(tickRunnable, 5);
		flashButton.setBackgroundDrawable(flashOn ? getResources().getDrawable(
				R.drawable.home_flash_on) : getResources().getDrawable(R.drawable.home_flash_off));
		chargeStateButton.setBackgroundDrawable(chargePlugged ? getResources().getDrawable(
				R.drawable.home_charge_on) : getResources().getDrawable(R.drawable.home_charge_off));
		// The charge-mode flag kept from earlier clicks picks which charging time is shown, so a
		// refresh does not switch the mode back.
		if (normalChargeMode) {
			chargeModeButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home_charge_normal));
			chargeMinutes = Declare.getInstance().getSlowChargingTimeLeft();
			if (chargeMinutes > 0) {
				needHourText.setText(Integer.toString(chargeMinutes / 60));
				needMinText.setText(Integer.toString(chargeMinutes % 60));
			} else {
				needHourText.setText(Integer.toString(0));
				needMinText.setText(Integer.toString(0));
			}
		} else {
			chargeModeButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home_charge_trickle));
			chargeMinutes = Declare.getInstance().getFastChargingTimeLeft();
			if (chargeMinutes > 0) {
				needHourText.setText(Integer.toString(chargeMinutes / 60));
				needMinText.setText(Integer.toString(chargeMinutes % 60));
			} else {
				needHourText.setText(Integer.toString(0));
				needMinText.setText(Integer.toString(0));
			}
		}
		// getParent() is cast to MainActivity, so this page must be hosted as that activity's
		// child or the cast fails.
		MainActivity activity = (MainActivity) getParent();
		Message mainUploadMessage = new Message();
		// Code 3 with the upload action is what the parent's handler receives after every redraw.
		mainUploadMessage.what = 3;
		Bundle uploadBundle = new Bundle();
		uploadBundle.putString("action", "upload realtime info");
		mainUploadMessage.setData(uploadBundle);
		activity.handler.sendMessage(mainUploadMessage);
	}
	
	/**
	 * Must run after setContentView so each findViewById lookup finds its view; the other methods
	 * use these fields without null checks.
	 */
	private void bindViews() {
		new Intent();
		climateImage = (ImageView) findViewById(R.id.home_img_climate);
		rangeMarkImage = (ImageView) findViewById(R.id.home_img_range_mark);
		chargeStateButton = (Button) findViewById(R.id.home_img_charge_state);
		flashButton = (Button) findViewById(R.id.home_img_flash);
		chargeModeButton = (Button) findViewById(R.id.home_img_charge_mode);
		climateButton = (Button) findViewById(R.id.home_btn_climate);
		rangeText = (TextView) findViewById(R.id.home_txt_range);
		needHourText = (TextView) findViewById(R.id.home_txt_need_hour);
		needMinText = (TextView) findViewById(R.id.home_txt_need_min);
		chargeImage1 = (ImageView) findViewById(R.id.home_img_charge_1);
		chargeImage2 = (ImageView) findViewById(R.id.home_img_charge_2);
		chargeImage3 = (ImageView) findViewById(R.id.home_img_charge_3);
		chargeImage4 = (ImageView) findViewById(R.id.home_img_charge_4);
		chargeImage5 = (ImageView) findViewById(R.id.home_img_charge_5);
		chargeImage6 = (ImageView) findViewById(R.id.home_img_charge_6);
		chargeImage7 = (ImageView) findViewById(R.id.home_img_charge_7);
		chargeImage8 = (ImageView) findViewById(R.id.home_img_charge_8);
		chargeImage9 = (ImageView) findViewById(R.id.home_img_charge_9);
		chargeImage10 = (ImageView) findViewById(R.id.home_img_charge_10);
		chargeImage11 = (ImageView) findViewById(R.id.home_img_charge_11);
		chargeImage12 = (ImageView) findViewById(R.id.home_img_charge_12);
	}
	/**
	 * 隐藏全部12格充电进度并将进度重置为0
	 */
	private void hideChargeImages() {
		progressIndex = 0;
		chargeImage1.setVisibility(View.GONE);
		chargeImage2.setVisibility(View.GONE);
		chargeImage3.setVisibility(View.GONE);
		chargeImage4.setVisibility(View.GONE);
		chargeImage5.setVisibility(View.GONE);
		chargeImage6.setVisibility(View.GONE);
		chargeImage7.setVisibility(View.GONE);
		chargeImage8.setVisibility(View.GONE);
		chargeImage9.setVisibility(View.GONE);
		chargeImage10.setVisibility(View.GONE);
		chargeImage11.setVisibility(View.GONE);
		chargeImage12.setVisibility(View.GONE);
	}
	
	/**
	 * Draws the page without server data, with the flash and plug buttons forced on; the
	 * charge-mode drawable follows normalChargeMode, but no charging time text is set.
	 */
	private void applyDefaultState() {
		// In demo mode nothing is fetched, so fixed values fill the page: range count 49 and cells
		// up to index 60.
		flashOn = true;
		chargePlugged = true;
		// 设定空调旋转动画
		iniAnimation(climateImage);
		// 设定范围标记移动动画
		int left = rangeMarkImage.getLeft();
		int top = rangeMarkImage.getTop();
		targetCount = 49;
		// A limit of 60 reveals the cells at indices 0, 9, 18, 27, 36, 45 and 54, seven of twelve,
		// since 63 exceeds it.
		progressLimit = 60;
		// No 200 cap is applied here because the count is fixed at 49.
		TranslateAnimation rangeMark = new TranslateAnimation(0, (int) (targetCount * rangeScale), 0,
				0);
		rangeMark.setDuration(2000);
		rangeMark.setRepeatCount(0);
		rangeMark.setFillAfter(true); // 保持动画结束后的状态
		rangeMarkImage.startAnimation(rangeMark);
		rangeCounter = 0;
		handler.postDelayed(tickRunnable, 5);
		flashButton.setBackgroundDrawable(flashOn ? getResources().getDrawable(
				R.drawable.home_flash_on) : getResources().getDrawable(R.drawable.home_flash_off));
		chargeStateButton.setBackgroundDrawable(chargePlugged ? getResources().getDrawable(
				R.drawable.home_charge_on) : getResources().getDrawable(R.drawable.home_charge_off));
		chargeModeButton
				.setBackgroundDrawable(normalChargeMode ? getResources().getDrawable(
						R.drawable.home_charge_normal) : getResources().getDrawable(
						R.drawable.home_charge_trickle));
	}

	/**
	 * Fetches the vehicle summary only while Declare reports it as not updated; a successful or
	 * skipped summary both lead to requestRealtimeData.
	 */
	private void requestAutoSummary() {
		BJEATemplateRequestBaseHandler<HttpAutoSummaryResult> autoSummaryRequestHandler = new BJEATemplateRequestBaseHandler<HttpAutoSummaryResult>(
				this.getApplicationContext()) {
			@Override
			protected void onPreRequest(AppHttpParams params) {

			}

			@Override
			protected void onAfterRequest(HttpAutoSummaryResult resultItem) {
				// Marks the summary as loaded, so later calls go straight to the realtime request.
				Declare.getInstance().setUpdated(true);
				Declare.getInstance().setAutoLicense(resultItem.getAutoLicense());
				Declare.getInstance().setSimNumber(resultItem.getSimCode());
				Declare.getInstance().setTerminalPid(resultItem.getTerminalPID());
				Declare.getInstance().setSmsControlMode(false);
				// The dialog cannot be cancelled by the user, so each callback must cancel it
				// itself.
				loadingDialog.cancel();
				LogToFile.getInstance().log("[调试信息]车辆摘要信息读取成功，准备请求实时数据");
				requestRealtimeData();
			}

			@Override
			protected void onExceptionHttpRequest(BJEAMonitorAppException error) {
				loadingDialog.cancel();
				// On failure the chain stops here and no realtime request is sent.
				Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
			}
		};

		if (!Declare.getInstance().isUpdated()) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setTitle("读取车辆摘要信息");
			loadingDialog.setMessage("信息读取中...");
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			LogToFile.getInstance().log("[调试信息]向服务器发送车辆摘要信息请求");
			// Uses the vehicle id from Declare; onCreate starts this flow only when that id is
			// above 0.
			executor.sendRequestAutoSummaryById(Declare.getInstance().getAutoId(),
					autoSummaryRequestHandler);
		} else {
			requestRealtimeData();
		}
	}

	/**
	 * Requests the latest realtime upload for the vehicle and, on success, decodes it into Declare
	 * before redrawing through refreshState.
	 */
	private void requestRealtimeData() {
		BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult> realTimeDataRequestHandler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(
				HomeActivity.this.getApplicationContext()) {
			@Override
			protected void onPreRequest(AppHttpParams params) {

			}

			@Override
			protected void onAfterRequest(HttpJACTerminalUploadSummaryResult resultItem) {
				LogToFile.getInstance().log("[调试信息]车辆实时数据请求成功，开始调整页面控件状态");
				// Keeps the bits above the low 24, e.g. 0x03000000 gives device index 3.
				int deviceIndex = resultItem.getBmsCopyright()>>24;
				Declare.getInstance().setDeviceIndex(
						deviceIndex);
				Declare.getInstance()
						.setLatitude(resultItem.getLatitude());
				Declare.getInstance().setLongitude(resultItem.getLongitude());
				// A null upload time is stored as an empty string; a longer one keeps only its
				// first 16 characters.
				Declare.getInstance().setUpdateTime(
						resultItem.getUploadTime() != null ? resultItem.getUploadTime().length() > 16 ? resultItem
								.getUploadTime().substring(0, 16) : resultItem.getUploadTime()
								.toString() : "");
				Declare.getInstance().setConnectType(resultItem.getConnectType());
				// 0xff and 0xffff both store 0; any other raw value is halved, e.g. 150 stores 75.
				Declare.getInstance().setSoc(
						(resultItem.getCurrentSOC() != 0xff && resultItem.getCurrentSOC() != 0xffff) ? resultItem
								.getCurrentSOC() / 2 : 0);
				
				resultItem.getChargingStep();
				// Ready is true for charging step 1 or 2; refreshState shows it on the flash
				// button.
				Declare.getInstance().setReady(
						resultItem.getChargingStep() == 1 || resultItem.getChargingStep() == 2);
				// Ordered is true only when the battery work status is exactly 1.
				Declare.getInstance().setOrdered(
						resultItem.getBatteryWorkStatus() == 0 || resultItem.getBatteryWorkStatus() > 1 ? false
								: true);
				Declare.getInstance().setBatteryWorkStatus(
						resultItem.getBatteryWorkStatus());
				// Plugin status 0 or 1 counts as unplugged; any other value counts as plugged.
				Declare.getInstance().setChargePlugged(
						resultItem.getChargePluginStatus() == 0 || resultItem.getChargePluginStatus() == 1 ? false
								: true);
				Declare.getInstance().setAcOn(
						(resultItem.getAirControllerStatus() == 1) ? true : false);

				// 0xFFFF in either range field is stored as 0.
				Declare.getInstance().setAcOnMileLeft(
						resultItem.getAcONMileLeft() != 0xFFFF ? resultItem.getAcONMileLeft() : 0);
				Declare.getInstance().setAcOffMileLeft(
						resultItem.getAcOFFMileLeft() != 0xFFFF ? resultItem.getAcOFFMileLeft() : 0);
				// Both 0xffff and 255 store 0 minutes for each charging time.
				Declare.getInstance().setSlowChargingTimeLeft(
						resultItem.getSlowChargingTimeLeft() != 0xffff
								&& resultItem.getSlowChargingTimeLeft() != 255 ? resultItem
								.getSlowChargingTimeLeft() : 0);
				Declare.getInstance().setFastChargingTimeLeft(
						resultItem.getFastChargingTimeLeft() != 0xffff
								&& resultItem.getFastChargingTimeLeft() != 255 ? resultItem
								.getFastChargingTimeLeft() : 0);
				
				// Runs only after every Declare field above is set, since refreshState reads them.
				refreshState();
				LogToFile.getInstance().log("[调试信息]页面控件状态设置完成，开始更新主窗口标题");
				MainActivity activity = (MainActivity) HomeActivity.this.getParent();
				Message mainUploadMessage = new Message();
				mainUploadMessage.what = 5;
				Bundle uploadBundle = new Bundle();
				uploadBundle.putString("action", "title info");
				mainUploadMessage.setData(uploadBundle);
				LogToFile.getInstance().log("[调试信息]更新主窗口寻车状态");
				activity.handler.sendMessage(mainUploadMessage);
				// The parent is marked as having a locate pending and then toggleLocate() is
				// called on it.
				activity.setLocatePending(true);
				activity.toggleLocate();
				LogToFile.getInstance().log("[调试信息]主页面加载完成");
			}

			@Override
			protected void onExceptionHttpRequest(BJEAMonitorAppException error) {
				// Unlike the summary request, no dialog is open here, so failure only shows the
				// toast.
				Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
			}
		};

		MainActivity activity = (MainActivity) getParent();
		Message mainUploadMessage = new Message();
		mainUploadMessage.what = 5;
		Bundle uploadBundle = new Bundle();
		uploadBundle.putString("action", "title info");
		mainUploadMessage.setData(uploadBundle);
		LogToFile.getInstance().log("[调试信息]向服务器请求车辆实时数据");
		executor.sendRequestJACLatestUploadSummaryByAutoId(Declare.getInstance().getAutoId(),
				realTimeDataRequestHandler);
	}

	/**
	 * No listener is set on the flash or charge-state buttons here.
	 */
	private void bindClickListeners() {
		climateButton.setOnClickListener(clickListener);
		chargeModeButton.setOnClickListener(clickListener);
	}

	/**
	 * Does nothing in demo mode, where the page uses fixed values instead of server data.
	 */
	public void reloadRealtimeData() {
		if (!Declare.getInstance().isDemoMode()) {
			requestRealtimeData();
		}
	}

	/**
	 * Builds a 240 degree linear rotation about the image centre that repeats forever every 2 s,
	 * attaches it to climateImage and cancels it at once, so the image stays still until the
	 * climate button calls startNow. Each call replaces climateRotation, which the click listener
	 * then starts and cancels.
	 */
	public void iniAnimation(View view) {
		climateRotation = new RotateAnimation(0f, +240f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		climateRotation.setDuration(2000); // 设置动画持续时间

		climateRotation.setInterpolator(new LinearInterpolator());
		climateRotation.setRepeatCount(Animation.INFINITE);
		climateRotation.setFillAfter(true);
		climateImage.setAnimation(climateRotation);
		climateRotation.cancel();
	}

	// 每5毫秒推进一次里程计数和充电进度格
	private Handler handler = new Handler();
	/**
	 * Each run advances the count by one and the cells by one step, then reposts itself after 5
	 * ms; a count of 49 takes 50 runs, roughly 250 ms.
	 */
	private Runnable tickRunnable = new Runnable() {

		@Override
		public void run() {
			// Post-increment shows the current value and then advances, so 0 through targetCount
			// each appear once.
			if (rangeCounter <= targetCount) {
				rangeText.setText(Integer.toString(rangeCounter++));
			}
			// The repost comes before the stop check, so removeCallbacks below must cancel this
			// pending post to end the loop.
			handler.postDelayed(this, 5);
			// Each pass steps progressIndex by 9; the case labels are the multiples of 9 from 0 to
			// 99, one per cell.
			if (progressIndex <= progressLimit) {
				switch (progressIndex) {
				case 0:
					chargeImage1.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 9:
					chargeImage2.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 18:
					chargeImage3.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 27:
					chargeImage4.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 36:
					chargeImage5.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 45:
					chargeImage6.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 54:
					chargeImage7.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 63:
					chargeImage8.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 72:
					chargeImage9.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 81:
					chargeImage10.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 90:
					chargeImage11.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				case 99:
					chargeImage12.setVisibility(View.VISIBLE);
					progressIndex += 9;
					break;
				// Indices past 99 match no cell and only step on until the limit is passed.
				default:
					progressIndex += 9;
					break;
				}
			}
			// Stops only when both are done; e.g. count 49 with limit 60 finishes the cells after
			// 7 runs but the count only after 50.
			if (rangeCounter > targetCount && progressIndex > progressLimit) {
				handler.removeCallbacks(tickRunnable);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		LogToFile.getInstance().log("[调试信息]系统首页开始加载");
		bindViews();
		bindClickListeners();
		// The climate button turns the rotation even before any data has arrived.
		iniAnimation(climateImage);
		hideChargeImages();
		// Parsed as a float from the range string resource, so a value there that is not a number
		// throws NumberFormatException here.
		rangeScale = Float.parseFloat(getResources().getString(R.string.range));
		LogToFile.getInstance().log("[调试信息]首页加载完成，向服务器请求车辆基本信息");
		executor = ExecutorHolder.getInstance().getExecutor();
		if (!Declare.getInstance().isDemoMode()) {
			// Without a vehicle id above 0 nothing is requested and only a toast is shown.
			if (Declare.getInstance().getAutoId() > 0) {
				requestAutoSummary();
			} else {
				Toast.makeText(this.getApplicationContext(), "您为绑定任何车辆，请联系系统管理员。",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			applyDefaultState();
		}
	}
}
