/*
 * Records one voice message to a fixed path with MediaRecorder. startRecord configures and starts
 * the recorder, then begins a poll that repeats every 100 ms and hands the sound level to the
 * listener. stopRecord cancels the poll, stops and releases the recorder, and returns the length.
 * The stop flag is the shared state: it gates the poll and makes repeated stops harmless. The info
 * listener must be set before startRecord, because it is only applied there.
 */
package com.normelin.royal.chat.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records a voice message (AMR, at most 70 s) to a file and reports the sound level meanwhile.
 */
public class AudioRecoderUtils {

    /**
     * Told the level in decibels every {@link #SPACE} ms; returning true stops the updates.
     */
    public interface OnAudioStatusUpdateListener {
        /**
         * db is 0 for silence or an unreadable level; otherwise it is 20·log10 of the peak, so a
         * peak of 32767 gives 90.
         */
        boolean onUpdate(int db);
    }

    private static final int SPACE = 100;
    private static final int MAX_DURATION_MS = 70 * 1000;

    private final String filePath;
    private MediaRecorder mediaRecorder;
    private long startTime;
    private long endTime;
    /**
     * Starting as true means stopRecord or getDuration called before any start return 0.
     */
    private boolean stop = true;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private MediaRecorder.OnInfoListener onInfoListener;
    /**
     * Polls after the first run on the main thread. The first one runs inside startRecord, on the
     * caller's thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecoderUtils(String filePath) {
        this.filePath = filePath;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.audioStatusUpdateListener = listener;
    }

    public void setOnInfoListener(MediaRecorder.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    /**
     * Starts recording; false when the recorder cannot start (e.g. no microphone permission).
     */
    public boolean startRecord() {
        try {
            File file = new File(filePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // MediaRecorder requires this exact order: source, format, encoder, output file,
            // prepare, start. A wrong order throws, which lands in the failure branch.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            // When 70 s is reached, the recorder stops itself and reports through the info
            // listener. The stop flag stays false here, so stopRecord must still be called.
            mediaRecorder.setMaxDuration(MAX_DURATION_MS);
            if (onInfoListener != null) {
                mediaRecorder.setOnInfoListener(onInfoListener);
            }
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = System.currentTimeMillis();
            // stop must be false before the first poll, or updateMicStatus would return at once.
            stop = false;
            updateMicStatus();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A half-built recorder is released, and stop is set back to true, so later stop calls
            // never touch it.
            release();
            stop = true;
            return false;
        }
    }

    /**
     * Stops recording; the recorded length in seconds.
     */
    public float stopRecord() {
        // Pending polls are removed first, so none runs after the recorder is released.
        handler.removeCallbacks(updateStatus);
        if (stop) {
            // Repeated calls return the last length again. For example, 2500 ms between start and
            // stop gives 2.5.
            return (endTime - startTime) / 1000f;
        }
        endTime = System.currentTimeMillis();
        try {
            // stop throws when almost nothing was recorded. The error is caught, and the length is
            // still returned.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
        stop = true;
        return (endTime - startTime) / 1000f;
    }

    /**
     * Milliseconds recorded so far.
     */
    public long getDuration() {
        if (stop) {
            return endTime - startTime;
        }
        return System.currentTimeMillis() - startTime;
    }

    public boolean isStop() {
        return stop;
    }

    private void release() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder = null;
        }
    }

    /**
     * getMaxAmplitude returns the peak since its previous call, so each poll measures roughly the
     * last 100 ms.
     */
    private void updateMicStatus() {
        if (mediaRecorder == null || stop) {
            return;
        }
        int db = 0;
        try {
            double ratio = mediaRecorder.getMaxAmplitude();
            // Requiring a ratio above 1 avoids log10(0), which is minus infinity; a ratio of 1
            // would give 0 anyway.
            if (ratio > 1) {
                db = (int) (20 * Math.log10(ratio));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean done = audioStatusUpdateListener != null && audioStatusUpdateListener.onUpdate(db);
        // Without a listener the poll keeps going until stop; a listener returning true ends it
        // early.
        if (!done && !stop) {
            handler.postDelayed(updateStatus, SPACE);
        }
    }
}
