/*
 * Home screen: wires three views to one click listener that opens the about screen, the login
 * screen or demo mode, and on creation installs a shared executor and asks the server for upgrade
 * info. The upgrade-info handler shows a forced or optional dialog whose OK button starts a
 * download through a second handler. That handler drives a progress dialog through detail codes
 * 21, 22 and 23 and passes the finished file to installApk. The executor must be set in onCreate
 * before checkForUpdate runs, since both requests go through it.
 */
package com.britenor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.britenor.util.Declare;
import com.britenor.util.ExecutorHolder;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpRecieveDownloadResultInfo;
import com.evdarel.mobile.remote.results.HttpUpgradeInfoResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.io.File;

public class HomepageActivity extends Activity {

	private ImageView markImage;
	private Button loginButton;
	private Button demoButton;

	/**
	 * Set true when the check finds nothing to install, fails, or the user declines the optional
	 * update; onCreate only runs the check while it is false.
	 */
	private boolean upgradeDone = false;
	/**
	 * Created in checkForUpdate before any request is sent, so the download handler always finds
	 * it built.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Written by the upgrade handler before a dialog appears, and read later by the dialog buttons
	 * when they send the download request.
	 */
	private String newAppUrl;
	private BJEAMonitorExecutor executor;

	/**
	 * One listener serves all three views, choosing the target by comparing the clicked view
	 * against the bound fields; an unmatched view does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			if (v == markImage) {
				intent = new Intent(HomepageActivity.this, AboutActivity.class);
				// The extra is the string "false", not a boolean.
				intent.putExtra("modify", "false");
				startActivityForResult(intent, 0);
			} else if (v == loginButton) {
				intent = new Intent(HomepageActivity.this, LoginActivity.class);
				startActivity(intent);
			} else if (v == demoButton) {
				intent = new Intent(HomepageActivity.this, MainActivity.class);
				// Demo mode is flagged on the Declare singleton before MainActivity is started.
				Declare.getInstance().setDemoMode(true);
				intent.putExtra("title", "Demo IEV");
				startActivity(intent);
			}
		}

	};

	/**
	 * Builds the progress dialog and both handlers, then sends only the upgrade-info request; the
	 * download request is sent later, from a dialog button.
	 */
	private void checkForUpdate() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgress(0);
		progressDialog.setTitle("升级文件下载中");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// With a max of 100, the progress value is read as a percentage, e.g. 45 fills 45 of 100.
		progressDialog.setMax(100);
		
		
		
		BJEATemplateRequestBaseHandler<HttpRecieveDownloadResultInfo> downloadHandler = new BJEATemplateRequestBaseHandler<HttpRecieveDownloadResultInfo>(
				getApplicationContext()) {
			/**
			 * 发送请求前的处理
			 * 
			 * @param param
			 */
			@Override
			protected void onPreRequest(AppHttpParams param) {
				Toast.makeText(getContext(), "正在初始化下载", Toast.LENGTH_SHORT)
						.show();
			}

			/**
			 * 请求完成后的处理
			 * 
			 * @param result
			 */
			@Override
			protected void onAfterRequest(HttpRecieveDownloadResultInfo result) {
				int resultCode = result.getResultCode();
				int resultDetailsCode = result.getResultDetailsCode();
				// Any result code other than 1 stops here with a toast, so no detail code is acted
				// on.
				if (resultCode != 1) {
					Toast.makeText(getContext(),
							"下载失败，请重试  resultCode = " + resultCode,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Detail code 21 shows the dialog at zero, 22 moves the bar, 23 closes it and
				// installs; any other code is ignored.
				switch (resultDetailsCode) {
				case 21:
					/**
					 * 下载文件初始化工作完成，在处理函数中得到信息，进行初始化
					 */
					Toast.makeText(getContext(), "初始化完成，开始下载，请稍候... ",
							Toast.LENGTH_SHORT).show();
					long totalBytesCount = result.getTotalBytesCount();
					
					String localFileAbsPath = result.getLocalFileAbsPath();
					progressDialog.setProgress(0);
					progressDialog.show();
					break;
				case 22:
					totalBytesCount = result.getTotalBytesCount();
					long alreadyDownloadBytesCount = result
							.getAlreadyDownloadBytesCount();
					localFileAbsPath = result.getLocalFileAbsPath();
					int progress = result.getProgress();
					progressDialog.setProgress(progress);
					
					break;
				case 23:
					/**
					 * 文件下载完成，获取本地文件路径
					 */
					 totalBytesCount = result.getTotalBytesCount();
					 alreadyDownloadBytesCount = result
							.getAlreadyDownloadBytesCount();
					localFileAbsPath = result
							.getLocalFileAbsPath();
					progress = result.getProgress();
					progressDialog.setProgress(progress);
					// The dialog is cancelled before the installer is launched, so it no longer
					// shows over the install screen.
					progressDialog.cancel();
					installApk(localFileAbsPath);
					break;
				}

			}

			/**
			 * 处理请求抛出的异常
			 * 
			 * @param exception
			 */
			@Override
			protected void onExceptionHttpRequest(BJEAMonitorAppException exception) {
				Toast.makeText(getContext(), "升级文件下载失败，请重试！", Toast.LENGTH_SHORT)
				.show();
			}

		};
		
		BJEATemplateRequestBaseHandler<HttpUpgradeInfoResult> handler = new BJEATemplateRequestBaseHandler<HttpUpgradeInfoResult>(
				getApplicationContext()) {

			@Override
			protected void onPreRequest(AppHttpParams param) {
				Toast.makeText(getContext(), "开始检测更新", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			protected void onAfterRequest(HttpUpgradeInfoResult result) {

				// An update is offered only when the result code is 1 and the detail code is 4;
				// anything else is treated as already up to date.
				if (result.getResultCode() == 1
						&& result.getResultDetailsCode() == 4) {
					newAppUrl = result.getNewAppURL();
					if (result.isForcedUpgrade()) {
						AlertDialog.Builder clientDetails = new AlertDialog.Builder(
								HomepageActivity.this);
						// Not cancelable, so a forced update can only be left by pressing OK,
						// which starts the download.
						clientDetails.setCancelable(false);
						clientDetails.setIcon(R.drawable.ic_launcher);
						clientDetails.setTitle("升级客户端");			
						clientDetails.setMessage("发现强制更新，请点击确定！\n"
								+ result.getNewAppDescription());
						clientDetails.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										
										executor.sendDownloadResourceRequest(newAppUrl, downloadHandler);
									}
								});

						clientDetails.show();
					}

					else {
						AlertDialog.Builder clientDetails = new AlertDialog.Builder(
								HomepageActivity.this);
						clientDetails.setIcon(R.drawable.ic_launcher);
						clientDetails.setTitle("升级客户端");
						clientDetails.setMessage("发现更新，是否开始升级程序？\n"
								+ result.getNewAppDescription());
						clientDetails.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										executor.sendDownloadResourceRequest(newAppUrl, downloadHandler);
									}
								});
						// Only the optional dialog has a cancel button; it marks the check done
						// without downloading.
						clientDetails.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										upgradeDone = true;
									
									}
								});
						clientDetails.show();
					}
				} else {
					Toast.makeText(getContext(), "当前为最新版本！", Toast.LENGTH_SHORT)
							.show();
					upgradeDone = true;
				}

			}

			@Override
			protected void onExceptionHttpRequest(
					BJEAMonitorAppException exception) {
				// A failed check is reported as no update and marks the check done, like the
				// up-to-date case.
				Toast.makeText(getContext(), "没有软件更新！",
						Toast.LENGTH_SHORT).show();
				upgradeDone = true;

			}

		};
		this.executor.sendRequestUpgradeInfo(handler);
		return;
	}
	
	private void bindViews() {
		this.markImage = (ImageView) this
				.findViewById(R.id.hp_img_mark);
		this.loginButton = (Button) this.findViewById(R.id.hp_btn_login);
		this.demoButton = (Button) this.findViewById(R.id.hp_btn_demo);
	}
	/**
	 * Returns without action unless the path ends with "apk" and the file exists; otherwise asks
	 * the system package installer to open it through a file URI. Any exception, including a null
	 * path, is printed and dropped.
	 */
	private void installApk(String apkPath) {
		try {
			if (!apkPath.endsWith("apk")) {
				return;
			}
			File apkFile = new File(apkPath);
			if (!apkFile.exists()) {
				return;
			}
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			// NEW_TASK is required because the activity is started from the application context
			// rather than from this activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindClickListeners() {
		this.markImage.setOnClickListener(this.clickListener);
		this.loginButton.setOnClickListener(this.clickListener);
		 this.demoButton.setOnClickListener(this.clickListener);
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.homepage);
				
		// The cast requires the application object to be a BJEAMonitorAppContext, or it throws
		// ClassCastException here.
		final BJEAMonitorAppContext appContext = (BJEAMonitorAppContext) this
		.getApplicationContext();
		
		// A new executor replaces the holder's one each time onCreate runs.
		ExecutorHolder.getInstance().setExecutor(new BJEAMonitorExecutor(appContext, 
			"203.0.113.10", 5006));

		// Read back from the holder so this screen and the holder share the same executor.
		executor=ExecutorHolder.getInstance().getExecutor();

		this.bindViews();
		this.bindClickListeners();
		
		
		// Runs after the views are bound, so the dialogs and toasts appear over a ready layout.
		if (!upgradeDone) {
			checkForUpdate();
		}
		  

	}

}
