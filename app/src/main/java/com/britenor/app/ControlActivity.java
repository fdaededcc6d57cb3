/*
 * Runs the remote control screen, which sends a command to the vehicle terminal in stages and
 * reports progress through dialogs, toasts and messages to the parent's handler. In demo mode an
 * OK press goes straight to the completed view. Otherwise it checks the shared busy flag in
 * Declare, starts a timeout timer and asks the server for the vehicle's latest upload summary.
 * When the connect type is 1 or 3 and a SIM number is known, it then requests masked SMS content
 * and passes it to the executor with the SIM number held in Declare. The UI thread, the HTTP
 * callbacks and the Timer thread all share timeoutTimer, retryCount, progressDialog and the
 * Declare flags, and getParent() is cast to MainActivity throughout.
 */
package com.britenor.app;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpJACTerminalUploadSummaryResult;
import com.evdarel.mobile.remote.results.HttpMakeMaskedSmsResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 远程控制
 */

public class ControlActivity extends Activity {
    /**
     * Holds the dialog for the current stage. Each stage replaces it with a new dialog, and the
     * callbacks and checkTimeout cancel whichever dialog it refers to when they run.
     */
    private ProgressDialog progressDialog;
    private Button okButton;
    private Button cancelButton;

    /**
     * Shared by resetView and showCommandComplete, which restart it each time they swap the start
     * image, so every state change fades in again.
     */
    private AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
    private ImageView startImage;
    private ImageView bkImage;
    private ImageView lineCutImage;
    private TextView stateText;
    private TextView sureText;
    private TextView hintText1;
    private TextView hintText2;
    private TextView hintText3;

    private ImageView wingsImage;

    private ImageView waitImage;

    /**
     * Taken from ExecutorHolder in onCreate and used by both request stages and the SMS send, so
     * it is null until onCreate has run.
     */
    private BJEAMonitorExecutor executor;


    /**
     * Replaced on every command by startTimeoutTimer, and cancelled by checkTimeout, by a command
     * that does not go out, and at destroy.
     */
    private Timer timeoutTimer = new Timer();
    /**
     * Read once from Declare in onCreate. Only a non-empty value lets a command reach the masked
     * SMS stage.
     */
    private String simNumber = "";
    /**
     * Set by showCommandComplete. While it is true, the next OK press resets the view instead of
     * sending.
     */
    private boolean commandSent = false;
    /**
     * Counts timer ticks for the current command: 0 before the first tick and 1 after it.
     * startTimeoutTimer, checkTimeout and both exception handlers set it back to 0.
     */
    private int retryCount = 0;

    public ControlActivity() {
        new Timer();
    }

    /**
     * Looks up views in the main_control layout, so it must run after setContentView in onCreate
     * or every lookup returns null.
     */
    private void bindViews() {
        this.bkImage = (ImageView) this.findViewById(R.id.update_show_bk);
        this.startImage = (ImageView) this.findViewById(R.id.update_start);
        this.wingsImage = (ImageView) this.findViewById(R.id.update_car_wings);
        this.lineCutImage = (ImageView) this.findViewById(R.id.update_line_cut);
        this.waitImage = (ImageView) this.findViewById(R.id.update_wait);
        this.sureText = (TextView) this.findViewById(R.id.update_txt_sure);
        this.stateText = (TextView) this.findViewById(R.id.update_txt_state);
        this.hintText1 = (TextView) this.findViewById(R.id.update_txt_1);
        this.hintText2 = (TextView) this.findViewById(R.id.update_txt_2);
        this.hintText3 = (TextView) this.findViewById(R.id.update_txt_3);
        this.okButton = (Button) this.findViewById(R.id.update_btn_ok);
        this.cancelButton = (Button) this.findViewById(R.id.update_btn_cancel);
        Button windowButton = (Button) this.findViewById(R.id.update_btn_window);
        Button doorButton = (Button) this.findViewById(R.id.update_btn_door);
        Button lightButton = (Button) this.findViewById(R.id.update_btn_light);
        Button skyButton = (Button) this.findViewById(R.id.update_btn_sky);
    }

    /**
     * Checked at send time, not when the screen opens.
     */
    private static boolean hasSmsPermission(Context context) {
        // Only PERMISSION_GRANTED counts as true. A denied state blocks the SMS send.
        return context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Restores the initial state, and clearing commandSent lets the next OK press send a command
     * again.
     */
    private void resetView() {
        startImage.setImageDrawable(getResources().getDrawable(
                R.drawable.remote_control));
        alphaAnimation.start();
        bkImage.setVisibility(View.GONE);
        wingsImage.setVisibility(View.GONE);
        lineCutImage.setVisibility(View.GONE);
        sureText.setVisibility(View.GONE);
        stateText.setVisibility(View.GONE);
        sureText.setText(getResources().getString(R.string.txt_sure));
        stateText.setText(getResources().getString(R.string.txt_update_start));
        hintText1.setVisibility(View.GONE);
        hintText2.setVisibility(View.GONE);
        hintText3.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        commandSent = false;
    }

    /**
     * OK and Cancel share one listener, which tells them apart by comparing the view reference.
     */
    private void bindClickListeners() {
        this.okButton.setOnClickListener(clickListener);
        this.cancelButton.setOnClickListener(clickListener);
    }

    /**
     * Runs on the Timer thread, 1 s after start and then every 15 s. The first call only raises
     * retryCount from 0 to 1; the second, about 16 s after start, reports the timeout. Clearing
     * both Declare flags allows a new command and makes a late SMS result be dropped.
     */
    public void checkTimeout() {
        if (retryCount == 1) {
            retryCount = 0;
            // Stopping the timer here means no later tick can report the same timeout twice.
            timeoutTimer.cancel();
            progressDialog.cancel();
            Declare.getInstance().setCommandBusy(false);
            Declare.getInstance().setCommandRequested(false);
            // Message 13 carries the timeout text in "action" with an empty "activity" for the
            // parent's handler.
            MainActivity mainActivity = (MainActivity) this.getParent();
            Message myMessage = new Message();
            myMessage.what = 13;
            Bundle bundle = new Bundle();
            bundle.putString("activity", "");
            bundle.putString("action", "远程呼叫指令发送超时，与服务器连接中断，请重试！");
            myMessage.setData(bundle);
            mainActivity.handler.sendMessage(myMessage);
        } else {
            // The first tick, 1 s after start, lands here and only arms the next tick.
            retryCount++;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        /**
         * Handles the ok and cancel buttons.
         *
         * @param view
         */
        @Override
        public void onClick(View view) {
            // The comparison is by identity against the buttons stored by bindViews.
            if (view == okButton) {
                // commandSent is false whenever the completed state is not showing, so this branch
                // starts a new command.
                if (!commandSent) {
                    //simulated call, no command is sent to the terminal
                    if (Declare.getInstance().isDemoMode()) {
                        // Demo mode sends message 12 with "return tab 0", shows a dialog and
                        // cancels it in the same call, and switches to the completed view without
                        // contacting the server or starting the timeout timer.
                        MainActivity mainActivity = (MainActivity) getParent();
                        Message myMessage = new Message();
                        myMessage.what = 12;
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "return tab 0");
                        myMessage.setData(bundle);
                        mainActivity.handler.sendMessage(myMessage);
                        progressDialog = new ProgressDialog(ControlActivity.this);
                        progressDialog.setTitle("模拟呼叫");
                        progressDialog.setMessage("指令发送中...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                        showCommandComplete();
                        progressDialog.cancel();
                    } else {
                        // The busy check comes before startTimeoutTimer, so a rejected press
                        // leaves the running command's timer and retryCount untouched.
                        if (Declare.getInstance().isCommandBusy()) {
                            Toast.makeText(ControlActivity.this, "远程控制命令发送中，请稍后再试！", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        // The timer starts before the request, so a server that never answers
                        // still ends in checkTimeout about 16 s later.
                        startTimeoutTimer();
                        // The SMS callback reads this flag and sends only while it is true.
                        // checkTimeout clears it.
                        Declare.getInstance().setCommandRequested(true);
                        // First stage: fetch the vehicle's latest upload summary. Its connect type
                        // decides whether control is attempted.
                        BJEATemplateRequestBaseHandler httpHandler = new BJEATemplateRequestBaseHandler<HttpJACTerminalUploadSummaryResult>(ControlActivity.this.getApplicationContext()) {
                            @Override
                            protected void onPreRequest(AppHttpParams httpParams) {
                            }

                            @Override
                            protected void onAfterRequest(HttpJACTerminalUploadSummaryResult result) {
                                //remote control only with connect type 1 or 3
                                progressDialog.cancel();
                                // For example, connect type 2 goes to the final else branch, which
                                // stops the timer and shows the weak signal toast.
                                if (result.getConnectType() == 1
                                        || result.getConnectType() == 3) {
                                    //check whether the car has a sim card binding to itself
                                    if (simNumber.length() > 0) {
                                        // simNumber was read once in onCreate and only gates this
                                        // branch. The SMS destination is read again from
                                        // Declare.
                                        BJEATemplateRequestBaseHandler simHandler = new BJEATemplateRequestBaseHandler<HttpMakeMaskedSmsResult>(Declare.getInstance().getCurrentActivity()
                                                .getApplicationContext()) {
                                            @Override
                                            protected void onPreRequest(
                                                    AppHttpParams httpParams) {
                                            }

                                            @Override
                                            protected void onAfterRequest(HttpMakeMaskedSmsResult result) {
                                                // The flag is false once checkTimeout has fired, so
                                                // a result that arrives after the timeout sends no
                                                // SMS.
                                                if (!Declare.getInstance().isCommandRequested()) {
                                                    return;
                                                }
                                                // Without SEND_SMS the user sees a toast and nothing
                                                // is sent.
                                                if (!hasSmsPermission(ControlActivity.this.getApplicationContext())) {
                                                    // Cancelling the timer keeps checkTimeout from later
                                                    // reporting a timeout for a command the user has
                                                    // already seen fail.
                                                    timeoutTimer.cancel();
                                                    progressDialog.cancel();
                                                    Toast.makeText(ControlActivity.this.getApplicationContext(), "请打开应用程序发送短信权限，否则无法实现远程控制！", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // The masked content from the server goes to the SIM
                                                // number currently held in Declare, and false is
                                                // passed to the executor as given.
                                                executor.makeTerminalReportSMS(Declare.getInstance().getSimNumber(), result.getMaskSMSContent(), false);
                                            }

                                            @Override
                                            protected void onExceptionHttpRequest(BJEAMonitorAppException exc) {
                                                timeoutTimer.cancel();
                                                // The tick count is cleared together with the timer,
                                                // so nothing from this command carries over.
                                                retryCount = 0;
                                                progressDialog.cancel();
                                                Toast.makeText(ControlActivity.this.getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
                                            }
                                        };
                                        try {

                                            // Second stage: request masked SMS content for the
                                            // terminal pid. simHandler receives the result and
                                            // sends the SMS.
                                            executor.sendMakeMaskedCallTerminalContent(Declare.getInstance().getTerminalPid(), simHandler);
                                        } catch (BJEAMonitorAppException e) {
                                            // A failure thrown at call time returns before the
                                            // function code is set and before the second dialog is
                                            // created.
                                            timeoutTimer.cancel();
                                            Toast.makeText(ControlActivity.this.getApplicationContext(), "加密控制短信获取失败，请重试！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Function code 2 is stored in Declare once the masked
                                        // content request has gone out.
                                        Declare.getInstance().setFunctionCode(2);
                                        // Replaces the dialog cancelled at the start of
                                        // onAfterRequest. It is not cancellable, so only
                                        // checkTimeout, an exception handler or a missing SEND_SMS
                                        // permission closes it.
                                        progressDialog = new ProgressDialog(ControlActivity.this);
                                        progressDialog.setTitle("呼叫终端");
                                        progressDialog.setMessage("指令发送中...");
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    } else {
                                        // With no SIM number the command ends here. The timer is
                                        // cancelled, the toast is shown, and the SMS stage is
                                        // never requested.
                                        timeoutTimer.cancel();
                                        Toast.makeText(ControlActivity.this.getApplicationContext(), "该车辆未配置SIM卡，请联系系统管理员", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    timeoutTimer.cancel();
                                    Toast.makeText(getContext(), "当前车辆环境无线信号差，不适宜远程控制！", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            protected void onExceptionHttpRequest(BJEAMonitorAppException exc) {
                                // A network failure in the first stage ends the command. The
                                // timer, tick count and dialog are all cleared so the user can
                                // press OK again.
                                timeoutTimer.cancel();
                                retryCount = 0;
                                progressDialog.cancel();
                                Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
                            }
                        };
                        // Both callbacks cancel progressDialog, so it must be assigned below
                        // before either callback runs.
                        executor.sendRequestJACLatestUploadSummaryByAutoId(Declare.getInstance().getAutoId(), httpHandler);
                        progressDialog = new ProgressDialog(ControlActivity.this);
                        progressDialog.setTitle("远程控制");
                        progressDialog.setMessage("确认车辆在线中...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                } else {
                    resetView();
                }
            } else if (view == cancelButton) {
                // Message 2 with "return tab 0" hands navigation back to the parent.
                MainActivity mainActivity = (MainActivity) getParent();
                Message myMessage = new Message();
                myMessage.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("action", "return tab 0");
                myMessage.setData(bundle);
                mainActivity.handler.sendMessage(myMessage);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops checkTimeout from running on the Timer thread after the
        // activity is destroyed.
        timeoutTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_control);
        this.bindViews();
        this.bindClickListeners();
        // The executor is shared through ExecutorHolder rather than created per screen.
        executor = ExecutorHolder.getInstance().getExecutor();
        // This snapshot is not refreshed later, so a SIM number set in Declare after onCreate does
        // not open the SMS stage.
        simNumber = Declare.getInstance().getSimNumber();
        // The start image fades in from fully transparent to opaque over 2000 ms.
        alphaAnimation.setDuration(2000);
        this.startImage.setAnimation(alphaAnimation);
        alphaAnimation.start();
        bkImage.setVisibility(View.GONE);
        wingsImage.setVisibility(View.GONE);
        lineCutImage.setVisibility(View.GONE);
        // waitImage is hidden only here. resetView and showCommandComplete leave its visibility
        // unchanged.
        waitImage.setVisibility(View.GONE);
        hintText1.setVisibility(View.GONE);
        hintText2.setVisibility(View.GONE);
        hintText3.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        sureText.setVisibility(View.GONE);
        stateText.setVisibility(View.GONE);
        // Reads statusText from the private MySetting preferences and defaults to true when the
        // key is absent.
        SharedPreferences settings = this.getSharedPreferences("MySetting", MODE_PRIVATE);
        boolean statusOn = settings.getBoolean("statusText", true);
    }

    //start the timer that reports a command timeout
    public void startTimeoutTimer() {
        // A cancelled Timer cannot be reused, so a new one is created. Resetting retryCount gives
        // each command the full window of about 16 s.
        this.timeoutTimer.cancel();
        retryCount = 0;
        timeoutTimer = new Timer();
        try {
            // Ticks come at 1 s, 16 s, 31 s and so on. The catch only prints, so a scheduling
            // failure leaves the command with no timeout.
            this.timeoutTimer.schedule(new TimerTask() {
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
     * Marks the command as done, so OK now shows the completed state and the next press calls
     * resetView.
     */
    public void showCommandComplete() {
        // Shows the background, the cut line, both texts and the OK button, and hides Cancel, so
        // OK is the only button visible.
        startImage.setImageDrawable(getResources().getDrawable(
                R.drawable.command_complite));
        alphaAnimation.start();
        bkImage.setVisibility(View.VISIBLE);
        wingsImage.setVisibility(View.GONE);
        lineCutImage.setVisibility(View.VISIBLE);
        sureText.setVisibility(View.VISIBLE);
        stateText.setVisibility(View.VISIBLE);
        sureText.setText(getResources().getString(R.string.txt_hint_1));
        stateText.setText("");
        hintText1.setVisibility(View.GONE);
        hintText2.setVisibility(View.GONE);
        hintText3.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        commandSent = true;
    }
}
