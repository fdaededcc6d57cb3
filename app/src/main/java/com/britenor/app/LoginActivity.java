/*
 * Runs the login screen. A click on the login button checks the typed user name, password and
 * local phone number, then sends a login request through the shared executor, and a request
 * handler acts on the reply's detail code. On success it copies the user's identity into the
 * Declare singleton and stores or wipes remembered credentials in private SharedPreferences. It
 * then opens MainActivity or, when the result code is zero or less, turns the same form into a
 * first-login password change. The password-change flag in Declare is reset in onCreate and
 * decides whether the next button click logs in or calls changePassword.
 */
package com.britenor.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenor.util.Declare;
import com.britenor.util.LogToFile;
import com.britenor.util.ExecutorHolder;
import com.britenor.util.crypto.CipherUtil;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpLoginResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class LoginActivity extends Activity {

    /**
     * Shared executor taken from ExecutorHolder in onCreate; every login and password-change
     * request from this screen goes through it.
     */
    private BJEAMonitorExecutor executor;
    /**
     * In password-change mode this field holds the new password and passwordInput holds its
     * repeat.
     */
    private EditText userInput;
    private EditText passwordInput;
    private EditText serialInput;
    private Button loginButton;
    private CheckBox rememberBox;
    private TextView lostText;
    private TextView registerText;
    private ImageView markImage;
    /**
     * Created anew for each normal login request and cancelled by the login handler on reply or
     * failure; the password-change path does not create one.
     */
    private ProgressDialog progressDialog;
    private TextView userLabel;
    private TextView passwordLabel;
    private TextView serialLabel;
    private TextView modifyPwdLabel;

    /**
     * Phone number read at click time and kept in a field so the asynchronous handler can store it
     * in Declare after a successful login.
     */
    private String serialNumber;

    /**
     * One listener serves all four clickable views and tells them apart by reference identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(final View v) {

            if (v == loginButton) {

                LogToFile.getInstance().writeLog("[调试信息]点击登录按钮");

                String userName = userInput.getText().toString();
                String password = passwordInput.getText().toString();
                serialNumber = serialInput.getText().toString();

                // Both fields must be non-empty in either mode; otherwise control falls to the
                // toasts at the end of this branch, whose wording depends on the mode.
                if (userName != null && (!userName.equals("")) && password != null && (!password.equals(""))) {

                    // The phone number is required only for a normal login, because the
                    // password-change form hides that field.
                    if (!Declare.getInstance().isPasswordChangeMode()) {
                        if (serialNumber == null || "".equals(serialNumber)) {
                            Toast.makeText(LoginActivity.this, "本机号码未设置，请设置本机号码后再登录！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Handler for the login reply; it is passed to the executor only in the
                    // normal-login branch below.
                    BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpLoginResult>(
                            getApplicationContext()) {

                        @Override
                        protected void onPreRequest(AppHttpParams requestParams) {

                            LogToFile.getInstance().writeLog("[调试信息]登录指令已发送，正在处理");

                        }

                        @Override
                        protected void onExceptionHttpRequest(BJEAMonitorAppException exception) {

                            // The dialog is cancelled before the error toast so the form is usable
                            // again; the toast repeats for about five seconds.
                            progressDialog.cancel();
                            Toast toast = Toast.makeText(LoginActivity.this, "请检查网络连接是否正常", Toast.LENGTH_LONG);
                            showToastRepeatedly(toast, 5000);
                            userInput.requestFocus();

                        }

                        @Override
                        protected void onAfterRequest(HttpLoginResult result) {

                            progressDialog.cancel();
                            // Kept so each error toast can append the numeric detail code to its
                            // message.
                            int detailCode = result.getResultDetailsCode();

                            LogToFile.getInstance().writeLog("[调试信息]登录指令已返回结果");

                            // Detail code 4 is the success branch. Codes 5, 53 and 51 each show
                            // their own repeating error toast, and any other code returns with no
                            // message after the dialog has been closed.
                            if (result.getResultDetailsCode() == 4) {

                                // These values must be stored before the fields are cleared
                                // further down. changePassword sends getLoginName and
                                // getPassword back with the new password.
                                Declare.getInstance().setLoginName(userInput.getText().toString());
                                Declare.getInstance().setUserId(result.getUserId());
                                Declare.getInstance().setRealName(result.getRealName());
                                Declare.getInstance().setAutoId(result.getMobileAutoId());
                                Declare.getInstance().setUpdated(false);
                                // serialNumber is the value captured when the button was clicked,
                                // not a fresh read of the view.
                                Declare.getInstance().setLocalPhoneNumber(serialNumber);
                                Declare.getInstance().setPassword(passwordInput.getText().toString());
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();

                                try {
                                    // Runs before the form is cleared below, so it saves the name
                                    // and password as typed; a crypto or storage exception is
                                    // caught and printed, and login carries on.
                                    saveCredentials();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ((BJEAMonitorAppContext) LoginActivity.this.getApplicationContext()).setLoginName(userInput.getText()
                                        .toString());

                                // A result code of zero or less means the account must change its
                                // password first, so the form is relabelled in place instead of
                                // opening MainActivity.
                                if (result.getResultCode() <= 0) {

                                    Declare.getInstance().setPasswordChangeMode(true);

                                    // As in the branch below, only a positive id clears the
                                    // demo flag. Zero or negative sets it.
                                    if (result.getMobileAutoId() > 0) {

                                        Declare.getInstance().setDemoMode(false);

                                    } else {

                                        Declare.getInstance().setDemoMode(true);

                                    }

                                    // The two input fields are reused: the user field now takes
                                    // the new password and the password field its repeat, and the
                                    // next click reaches changePassword.
                                    userLabel.setText("新密码");
                                    passwordLabel.setText("重复密码");
                                    modifyPwdLabel.setText("首次登录，请修改密码！");
                                    modifyPwdLabel.setVisibility(View.VISIBLE);
                                    loginButton.setText("提交 & 登录");
                                    userInput.setText("");
                                    passwordInput.setText("");
                                    // Phone number and remember box are hidden because the change
                                    // form does not use them.
                                    serialLabel.setVisibility(View.GONE);
                                    serialInput.setVisibility(View.GONE);
                                    rememberBox.setVisibility(View.GONE);

                                } else {

                                    LogToFile.getInstance().writeLog("[调试信息]登录成功，进入主页面");
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    // The title sent to MainActivity is the stored real name for a
                                    // positive auto id and a fixed demo title otherwise; for
                                    // example, an auto id of 0 sets demo mode and the demo title.
                                    String title = "";

                                    if (result.getMobileAutoId() > 0) {

                                        Declare.getInstance().setDemoMode(false);
                                        title = Declare.getInstance().getRealName();

                                    } else {

                                        Declare.getInstance().setDemoMode(true);
                                        title = "Demo iEV";
                                    }

                                    intent.putExtra("title", title);
                                    LoginActivity.this.startActivity(intent);
                                    // finish removes the login screen, so Back from MainActivity
                                    // does not return to it.
                                    LoginActivity.this.finish();

                                }

                            } else if (result.getResultDetailsCode() == 5) {

                                // For example, detail code 5 shows the wrong name-or-password
                                // message followed by [5].
                                Toast toast = Toast.makeText(LoginActivity.this, "用户名或密码错误，错误码：["
                                        + Integer.toString(detailCode) + "]", Toast.LENGTH_LONG);

                                showToastRepeatedly(toast, 5000);

                                userInput.requestFocus();

                            } else if (result.getResultDetailsCode() == 53) {

                                Toast toast = Toast.makeText(LoginActivity.this, "数据库连接失败，错误码：["
                                        + Integer.toString(detailCode) + "]", Toast.LENGTH_LONG);

                                showToastRepeatedly(toast, 5000);
                                userInput.requestFocus();

                            } else if (result.getResultDetailsCode() == 51) {

                                Toast toast = Toast.makeText(LoginActivity.this, "数据处理异常，错误码：["
                                        + Integer.toString(detailCode) + "]", Toast.LENGTH_LONG);

                                showToastRepeatedly(toast, 5000);
                                userInput.requestFocus();

                            } else {

                                return;
                            }
                        }
                    };

                    // 密码为非空，则请求
                    if (!Declare.getInstance().isPasswordChangeMode()) {
                        // The dialog cannot be dismissed by the user, so it stays until the
                        // handler's onAfterRequest or onExceptionHttpRequest cancels it.
                        progressDialog = new ProgressDialog(LoginActivity.this);
                        progressDialog.setTitle("登陆平台");
                        progressDialog.setMessage("用户登录中...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        LogToFile.getInstance().writeLog("[调试信息]向服务器发送登录指令");
                        // Sends the name and password read at the top of this click; the reply
                        // comes back through the handler's callbacks.
                        executor.sendLoginRequest(userName, password, handler);

                    } else {

                        // In password-change mode the click skips the server login and submits the
                        // new password instead.
                        changePassword();

                    }

                } else {

                    if (!Declare.getInstance().isPasswordChangeMode()) {
                        Toast.makeText(LoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(LoginActivity.this, "密码不允许为空", Toast.LENGTH_SHORT).show();

                    }
                }

            } else if (v == registerText) {

                // The register and lost-password links both open PromptActivity with the message
                // text under the content extra it reads; all three launches use request code 0.
                Intent intent = new Intent(LoginActivity.this, PromptActivity.class);
                intent.putExtra("content", getString(R.string.txt_prompt_register));
                startActivityForResult(intent, 0);

            } else if (v == lostText) {

                Intent intent = new Intent(LoginActivity.this, PromptActivity.class);
                intent.putExtra("content", getString(R.string.txt_prompt_lost));
                startActivityForResult(intent, 0);

            } else if (v == markImage) {

                Intent intent = new Intent(LoginActivity.this, AboutActivity.class);
                // Passed as the string "false", not as a boolean extra.
                intent.putExtra("modify", "false");
                startActivityForResult(intent, 0);
            }
        };

    };

    /**
     * Refills the form from the private MyUserInfo preferences only when isSave is set. Name and
     * password are decrypted with CipherUtil, and the phone number is read as stored, without
     * CipherUtil. Crypto exceptions propagate to setupListeners, which prints them.
     */
    private void loadSavedCredentials() throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        SharedPreferences userInfo = getSharedPreferences("MyUserInfo", MODE_PRIVATE);
        if (userInfo.getBoolean("isSave", false)) {
            String name = CipherUtil.decrypt(userInfo.getString("name", ""));
            String password = CipherUtil.decrypt(userInfo.getString("password", ""));
            String serialNumber = userInfo.getString("SerialNumber", "");

            // An empty name together with an empty password leaves the form untouched; if either
            // is non-empty, all three fields are filled and the remember box is checked.
            if (("").equals(name) && ("").equals(password)) {
            } else {
                userInput.setText(name);
                passwordInput.setText(password);
                serialInput.setText(serialNumber);
                rememberBox.setChecked(true);
            }
        }
    }

    /**
     * Submits the new password typed into the relabelled form. In demo mode it enters MainActivity
     * at once with the demo title and sends no request. Otherwise the new password must be
     * non-empty, use only allowed characters and match its repeat. The request then sends the
     * login name and the old password kept in Declare at login, together with the new one.
     */
    private void changePassword() {

        if (Declare.getInstance().isDemoMode()) {

            Toast.makeText(LoginActivity.this, "密码更新成功，进入监控！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("title", "Demo iEV");
            startActivity(intent);
            finish();

        } else {

            if (userInput.getText().length() <= 0) {

                Toast.makeText(LoginActivity.this, "密码不允许为空，请检查！", Toast.LENGTH_SHORT).show();

            } else {

                // Allowed characters are ASCII letters, digits, underscore and Chinese characters
                // from U+4E00 to U+9FA5; the * would accept an empty string, but that case was
                // rejected just above.
                if (userInput.getText().toString().matches("[a-zA-Z0-9_\u4E00-\u9FA5]*")) {

                    if (userInput.getText().toString().equals(passwordInput.getText().toString())) {

                        BJEATemplateRequestBaseHandler handler = new BJEATemplateRequestBaseHandler<HttpLoginResult>(
                                getApplicationContext()) {

                            @Override
                            protected void onAfterRequest(HttpLoginResult commandResultEntity) {

                                // Detail code 4 means the change succeeded; any other code is
                                // reported as a wrong old password.
                                if (commandResultEntity.getResultDetailsCode() == 4) {

                                    Toast.makeText(getContext(), "密码更新成功，进入监控！", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    String title = "";

                                    // Demo mode is decided again from the auto id stored at login,
                                    // using the same rule as the login handler.
                                    if (Declare.getInstance().getAutoId() > 0) {

                                        Declare.getInstance().setDemoMode(false);
                                        title = Declare.getInstance().getRealName();

                                    } else {

                                        Declare.getInstance().setDemoMode(true);
                                        title = "Demo iEV";
                                    }

                                    intent.putExtra("title", title);
                                    // The password-change flag is cleared only after a successful change.
                                    Declare.getInstance().setPasswordChangeMode(false);
                                    LoginActivity.this.startActivity(intent);
                                    LoginActivity.this.finish();

                                } else {

                                    Toast.makeText(getContext(), "旧密码输入错误，请检查！", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            protected void onPreRequest(AppHttpParams requestParams) {

                            }

                            @Override
                            protected void onExceptionHttpRequest(BJEAMonitorAppException exception) {

                                // A failed request leaves password-change mode on, so pressing the
                                // button again retries the change.
                                Toast.makeText(getContext(), "密码修改失败，请重试！", Toast.LENGTH_SHORT).show();

                            }
                        };

                        // The old password is the one Declare kept from the login form, not a
                        // field on this screen.
                        executor.sendModifyPasswordRequest(Declare.getInstance().getLoginName(), Declare.getInstance().getPassword(),
                                userInput.getText().toString(), handler);

                    } else {

                        Toast.makeText(LoginActivity.this, "两次密码输入不一致，请检查！", Toast.LENGTH_SHORT).show();

                    }

                } else {

                    Toast.makeText(LoginActivity.this, "密码中含非法字符，请检查！", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Writes the remember-me state to MyUserInfo. With the box checked it stores isSave true, the
     * phone number and the CipherUtil-encrypted name and password. With it unchecked it sets
     * isSave false and blanks all three values, so loadSavedCredentials restores nothing.
     */
    private void saveCredentials() throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        SharedPreferences userInfo = getSharedPreferences("MyUserInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        if (rememberBox.isChecked()) {
            editor.putBoolean("isSave", true);
            editor.putString("SerialNumber", serialInput.getText().toString());
            editor.putString("name", CipherUtil.encrypt(userInput.getText().toString()));
            editor.putString("password", CipherUtil.encrypt(passwordInput.getText().toString()));
        } else {
            editor.putBoolean("isSave", false);
            editor.putString("name", "");
            editor.putString("password", "");
            editor.putString("SerialNumber", "");
        }

        // commit writes synchronously, so the stored values are in place before MainActivity
        // starts.
        editor.commit();
    }

    /**
     * Must run after setContentView and before setupListeners, which uses these references.
     */
    private void bindViews() {
        userInput = (EditText) findViewById(R.id.edtUsr);
        passwordInput = (EditText) findViewById(R.id.edtPwd);
        serialInput = (EditText) findViewById(R.id.edtSerial);
        loginButton = (Button) findViewById(R.id.btnLogin);
        rememberBox = (CheckBox) findViewById(R.id.chkRemeber);
        registerText = (TextView) findViewById(R.id.login_txt_register);
        lostText = (TextView) findViewById(R.id.login_txt_lost);
        markImage = (ImageView) findViewById(R.id.login_img_mark);
        userLabel = (TextView) findViewById(R.id.txt_login_user);
        passwordLabel = (TextView) findViewById(R.id.txt_login_password);
        serialLabel = (TextView) findViewById(R.id.txt_login_serial);
        modifyPwdLabel = (TextView) findViewById(R.id.txt_modify_pwd);
    }

    /**
     * Saved credentials are loaded before any click can happen; if loading fails, the error is
     * printed, the fields keep their layout values, and the listeners are still registered.
     */
    private void setupListeners() {
        try {
            loadSavedCredentials();

        } catch (Exception e) {

            e.printStackTrace();
        }

        loginButton.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        lostText.setOnClickListener(clickListener);
        markImage.setOnClickListener(clickListener);
    }

    // Shows the toast every 3 seconds until the given time (ms) has passed
    private void showToastRepeatedly(Toast toast, int time) {
        // The first show is immediate (delay 0), and a second task cancels both the toast and the
        // timer when time ms have passed.
        final Timer timer = new Timer();
        // With time 5000 the toast shows at 0 and 3000 ms, and the second task stops everything at
        // 5000, before a third show at 6000.
        timer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, time);
    }

    /**
     * The order of steps matters: the executor is fetched before any click can send a request,
     * views are bound before listeners use them, and the password-change flag is reset so each new
     * login screen starts in normal mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        LogToFile.getInstance().writeLog("[调试信息]开始加载登录页面");
        executor = ExecutorHolder.getInstance().getExecutor();
        bindViews();
        setupListeners();
        Declare.getInstance().setPasswordChangeMode(false);
        LogToFile.getInstance().writeLog("[调试信息]加载登录页面结束");

    }
}
