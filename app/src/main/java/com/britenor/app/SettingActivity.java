/*
 * Provides a password-change form with old, new and confirm fields. A click on the modify button
 * first checks demo mode, then applies the same checks as LoginActivity.changePassword to the new
 * password. It sends the login name held in Declare, the typed old password and the new password
 * through the shared executor. The handler reports the outcome by toast and clears the three
 * fields only on success.
 */
package com.britenor.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britenor.util.Declare;
import com.britenor.util.ExecutorHolder;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

public class SettingActivity extends Activity {

	private TextView label1;
	private TextView label2;
	private TextView label3;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private EditText oldPwdInput;
	private Button modifyButton;
	private BJEAMonitorExecutor executor;

	private void bindViews() {
		label1 = (TextView) findViewById(R.id.TextView01);
		label2 = (TextView) findViewById(R.id.TextView02);
		label3 = (TextView) findViewById(R.id.TextView03);
		newPwdInput = (EditText) findViewById(R.id.edtPwd);
		confirmPwdInput = (EditText) findViewById(R.id.edtPwd1);
		oldPwdInput = (EditText) findViewById(R.id.oldPwd);
		modifyButton = (Button) findViewById(R.id.btnModify);
	}

	private void setListeners() {

		modifyButton.setOnClickListener(clickListener);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting);
		executor = ExecutorHolder.getInstance().getExecutor();
		bindViews();
		setListeners();
		// All seven views are made visible here, whatever visibility the layout gives them.
		label1.setVisibility(View.VISIBLE);
		label2.setVisibility(View.VISIBLE);
		label3.setVisibility(View.VISIBLE);
		newPwdInput.setVisibility(View.VISIBLE);
		confirmPwdInput.setVisibility(View.VISIBLE);
		oldPwdInput.setVisibility(View.VISIBLE);
		modifyButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * Although declared after onCreate, this field is set when the object is constructed, so
	 * setListeners never sees null.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(final View v) {

			if (v == modifyButton) {
				// In demo mode a success toast is shown and no request is sent.
				if (Declare.getInstance().isDemoMode()) {
					Toast.makeText(SettingActivity.this, "密码更新成功！", Toast.LENGTH_SHORT).show();

				} else {

					if (newPwdInput.getText().length() <= 0) {

						Toast.makeText(SettingActivity.this, "密码不允许为空，请检查！", Toast.LENGTH_SHORT).show();

					} else {

						// Allowed characters are ASCII letters, digits, underscore and Chinese
						// characters from U+4E00 to U+9FA5.
						if (newPwdInput.getText().toString().matches("[a-zA-Z0-9_\u4E00-\u9FA5]*")) {

							if (newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {

								BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpLoginResult>(
										getApplicationContext()) {

									@Override
									protected void onAfterRequest(HttpLoginResult commandResultEntity) {

										// Detail code 4 is success; any other code is reported as
										// a wrong old password, and the fields are kept so the
										// user can correct them.
										if (commandResultEntity.getResultDetailsCode() == 4) {

											Toast.makeText(getContext(), "密码更新成功！", Toast.LENGTH_SHORT).show();
											oldPwdInput.setText("");
											newPwdInput.setText("");
											confirmPwdInput.setText("");

										} else {

											Toast.makeText(getContext(), "旧密码输入错误，请检查！", Toast.LENGTH_SHORT).show();
										}

									}

									@Override
									protected void onPreRequest(AppHttpParams requestParams) {

									}

									@Override
									protected void onExceptionHttpRequest(BJEAMonitorAppException exception) {

										Toast.makeText(getContext(), "密码修改失败，请重试！", Toast.LENGTH_SHORT).show();

									}
								};

								// Unlike LoginActivity, the old password comes from this screen's
								// field rather than from Declare.
								executor.sendModifyPasswordRequest(Declare.getInstance().getLoginName(), oldPwdInput
										.getText().toString(), newPwdInput.getText().toString(), handler);

							} else {

								Toast.makeText(SettingActivity.this, "两次密码输入不一致，请检查！", Toast.LENGTH_SHORT).show();

							}

						} else {

							Toast.makeText(SettingActivity.this, "密码中含非法字符，请检查！", Toast.LENGTH_SHORT).show();

						}
					}
				}
			}
		};
	};
}
