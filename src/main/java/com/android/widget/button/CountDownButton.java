package com.android.widget.button;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

/**
 * Turns a "get code" button into a countdown: start() disables it and shows the seconds left,
 * then gives back its own text and enables it again.
 */
public class CountDownButton {
    /** Seconds a countdown lasts. */
    private static final int SECONDS = 60;

    private Button button;
    private Handler handler;
    private CharSequence text;
    private int left = 0;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left > 0) {
                button.setText(left + "秒后重新获取");
                // Each second is shown before it is counted down, so 60 through 1 appear and the
                // text comes back after about 60 seconds.
                left--;
                handler.postDelayed(this, 1000);
            } else {
                button.setText(text);
                button.setEnabled(true);
            }
        }
    };

    public void init(Context context, Button button) {
        this.button = button;
        // The main looper keeps every tick on the UI thread, where the button may be changed.
        this.handler = new Handler(context.getMainLooper());
        // The text at init is the one restored at the end.
        this.text = button.getText();
    }

    /**
     * Starts again from SECONDS when a countdown is running.
     */
    public void start() {
        // Drops a pending tick so two countdowns never run at once.
        handler.removeCallbacks(tick);
        left = SECONDS;
        button.setEnabled(false);
        // The first tick runs at once, so the seconds show without a delay.
        tick.run();
    }
}
