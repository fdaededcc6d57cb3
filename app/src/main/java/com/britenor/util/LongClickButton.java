/*
 * Turns a long press into repeated clicks: a long click starts a thread that, while the button
 * stays pressed, sends a message on every fifth tick. The handler then calls performClick on the
 * thread whose looper it was built on. intervalTime sets the click period.
 */
package com.britenor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

/**
 * Description:长按按钮可以不停点击
 */
public class LongClickButton extends Button {
    private RepeatHandler handler;
    private long intervalTime = 50L;

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initHandler();
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initHandler();
    }

    private void initHandler() {
        this.handler = new RepeatHandler(this);
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                (new Thread(new LongClickButton.RepeatRunnable())).start();
                return true;
            }
        });
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    private class RepeatRunnable implements Runnable {
        private int tickCount;

        private RepeatRunnable() {
        }

        @Override
        public void run() {
            while (LongClickButton.this.isPressed()) {
                // Ticks every intervalTime/5 ms and clicks on each fifth tick, so the default 50
                // gives a 10 ms sleep and a click about every 50 ms; values below 5 make the sleep
                // 0.
                if (++this.tickCount % 5 == 0) {
                    LongClickButton.this.handler.sendEmptyMessage(1);
                }

                SystemClock.sleep(LongClickButton.this.intervalTime / 5L);
            }

        }
    }

    private static class RepeatHandler extends Handler {
        private WeakReference<LongClickButton> buttonRef;

        /**
         * Holds the button weakly so queued messages do not keep it alive; once the reference is
         * cleared, the click is dropped.
         */
        RepeatHandler(LongClickButton button) {
            this.buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LongClickButton button = this.buttonRef.get();
            if (button != null) {
                button.performClick();
            }

        }
    }
}
