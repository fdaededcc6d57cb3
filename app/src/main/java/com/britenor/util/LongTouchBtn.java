/*
 * Repeats a tick while the button is held. ACTION_DOWN sets the volatile pressed flag and starts a
 * PressTask, whose background loop publishes progress every intervalMs. onProgressUpdate then
 * calls the OnTickListener on the UI thread. ACTION_UP or ACTION_CANCEL clears the flag and ends
 * the loop, and every touch still reaches Button's own handling.
 */
package com.britenor.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

public class LongTouchBtn extends Button {
    private volatile boolean pressed = false;
    private int intervalMs = 50;

    public LongTouchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Swallows an interruption and returns early, so a pass can be shorter than the requested
     * time.
     */
    private void sleepMillis(int ms){
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    class PressTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onProgressUpdate(Integer... values) {
            // With no listener set, ticks are still published but do nothing.
            if (listener != null) {
                listener.onTick();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the background thread until ACTION_UP or ACTION_CANCEL clears pressed. Each
            // pass sleeps intervalMs, then publishProgress calls onTick on the UI thread.
            while (pressed) {
                sleepMillis(intervalMs);
                // Publishes after the sleep, so a release during a sleep still yields one last
                // tick.
                publishProgress(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String msg;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            // Each ACTION_DOWN starts its own task, and all tasks read the one shared pressed
            // flag.
            new PressTask().execute();
            msg = "按下";
            Log.i("huahua", msg);

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            msg = "弹起";
            Log.i("huahua", msg);
        }
        return super.onTouchEvent(event);
    }

    public interface OnTickListener {

        void onTick();
    }

    private OnTickListener listener;

    public void setOnTickListener(OnTickListener listener) {
        this.listener = listener;
    }
}
