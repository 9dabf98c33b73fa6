package com.alrevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The playing time of a voice clip: counts down from its length second by second, showing the
 * time left as mm:ss, and reports the progress on each tick. It can be paused and resumed.
 */
public class MBaseTimeTextView extends TextView implements Runnable {

    private int totalSeconds;
    private int elapsedSeconds;
    private int progressMax = 100;
    private boolean run;
    private boolean pause;
    private OnTimeProgressListener onTimeProgressListener;

    public MBaseTimeTextView(Context context) {
        super(context);
    }

    public MBaseTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MBaseTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the length in seconds and starts over from it.
     */
    public void setS(int seconds) {
        removeCallbacks(this);
        run = false;
        totalSeconds = Math.max(0, seconds);
        elapsedSeconds = 0;
        showTime();
    }

    /**
     * The progress value that stands for the whole length.
     */
    public void setProgress(int max) {
        progressMax = max;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean isRun() {
        return run;
    }

    public void setOnTimeProgressListener(OnTimeProgressListener onTimeProgressListener) {
        this.onTimeProgressListener = onTimeProgressListener;
    }

    /**
     * Starts the count, or takes the next step of it.
     */
    @Override
    public void run() {
        removeCallbacks(this);
        if (!run) {
            run = true;
            postDelayed(this, 1000);
            return;
        }
        if (!pause) {
            elapsedSeconds++;
            showTime();
        }
        if (elapsedSeconds >= totalSeconds) {
            run = false;
            return;
        }
        postDelayed(this, 1000);
    }

    private void showTime() {
        int left = Math.max(0, totalSeconds - elapsedSeconds);
        int h = left / 3600;
        int m = left % 3600 / 60;
        int s = left % 60;
        setText(String.format(Locale.getDefault(), "%02d:%02d", h * 60 + m, s));
        if (onTimeProgressListener != null) {
            int progress = totalSeconds == 0 ? progressMax : elapsedSeconds * progressMax / totalSeconds;
            onTimeProgressListener.onTimeProgress(s, m, h, elapsedSeconds, progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        run = false;
        super.onDetachedFromWindow();
    }

    public interface OnTimeProgressListener {
        /**
         * @param s              seconds part of the time left
         * @param m              minutes part of the time left
         * @param h              hours of the time left
         * @param elapsedSeconds seconds played
         * @param progress       the progress, up to the value given to setProgress
         */
        void onTimeProgress(int s, int m, int h, int elapsedSeconds, int progress);
    }
}
