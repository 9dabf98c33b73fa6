/*
 * Plays a file as raw PCM through a static-mode AudioTrack and reports completion by polling from
 * a background thread. playFile releases any previous track, reads the whole file into memory,
 * writes it to a new track sized to the data, calls the prepared listener, requests focus through
 * AudioCommonManager and starts playback. The track and frame count are volatile fields read by
 * isPlaying and the polling thread; releaseAudioTrack detaches the thread's listener before
 * stopping and freeing the track.
 */
package com.alrevex.core.utils.medias.audios;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * @描述： audiotrack 播放音频
 */
public class AudioTrackPalyerManager {
    private volatile AudioTrackListenerThread mListenerThread;
    private volatile AudioTrack mAudioTrack;
    private volatile int mTotalFrames;
    private static AudioTrackPalyerManager instance;

    public static AudioTrackPalyerManager getInstance() {
        if (instance == null) {
            instance = new AudioTrackPalyerManager();
        }
        return instance;
    }

    private AudioTrackPalyerManager() {
    }

    public void playFile(String path, MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnCompletionListener completionListener) {
        releaseAudioTrack();
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            in = new FileInputStream(file);
            // A static track needs every sample written before play, so the whole file is held in
            // memory.
            out = new ByteArrayOutputStream((int) file.length());
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            byte[] data = out.toByteArray();
            // Each frame is 4 bytes, 2 bytes per 16-bit sample times 2 stereo channels; for
            // example 176,400 bytes give 44,100 frames, one second at 44,100 Hz.
            mTotalFrames = data.length / 4;
            //设置数据输出流，并设置模式为MODE_STATIC
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    data.length, AudioTrack.MODE_STATIC);
            mAudioTrack.write(data, 0, data.length);
            // Called with null because no MediaPlayer exists; preparedListener must be non-null,
            // otherwise the exception is caught and printed and playback never starts.
            preparedListener.onPrepared(null);
            AudioCommonManager.getInstance().requestAudioFocus();
            //开始播放声音
            mAudioTrack.play();
            // Without a completion listener no thread is started and nothing reports the end of
            // playback.
            if (completionListener != null) {
                mListenerThread = new AudioTrackListenerThread(completionListener);
                mListenerThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isPlaying() {
        AudioTrack track = mAudioTrack;
        // The field is read once into a local so the whole check applies to one track even if
        // another thread swaps it; playing means a playing state with the head short of the last
        // frame.
        if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                && track.getPlaybackHeadPosition() < mTotalFrames) {
            return true;
        }
        return false;
    }

    public void releaseAudioTrack() {
        try {
            // The listener is cleared before the track is stopped, so the polling thread sees no
            // listener and exits instead of reporting the stop as a completion.
            if (mListenerThread != null) {
                mListenerThread.release();
                mListenerThread = null;
            }
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    class AudioTrackListenerThread extends Thread {
        volatile MediaPlayer.OnCompletionListener onCompletionListener;

        public AudioTrackListenerThread(MediaPlayer.OnCompletionListener onCompletionListener) {
            this.onCompletionListener = onCompletionListener;
        }

        public void release() {
            this.onCompletionListener = null;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Polls once per second, so completion is reported up to about a second late. The
                // loop ends when the track is released or the listener is cleared, and fires the
                // listener at most once, with a null player, on this background thread.
                while (mAudioTrack != null && onCompletionListener != null) {
                    try {
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AudioTrack track = mAudioTrack;
                    if (track != null && (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING
                            || track.getPlaybackHeadPosition() >= mTotalFrames)) {
                        MediaPlayer.OnCompletionListener listener = onCompletionListener;
                        if (listener != null) {
                            listener.onCompletion(null);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
