/*
 * Plays one sound at a time through a MediaPlayer, from either a file path or an app asset, and
 * ties playback to the focus flag in AudioCommonManager. Each start first calls releaseAudio,
 * which also stops the AudioTrack player, then builds a new MediaPlayer and hands it to
 * playMediaPlayer for asynchronous preparation. The prepared callback seeks, starts and requests
 * focus; the completion callback abandons focus before the caller's listener runs. An optional
 * stop callback fires only when releaseAudio cuts off a sound that is still playing.
 */
package com.alrevex.core.utils.medias.audios;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.StringUtil;

import java.io.File;

/**
 * @描述： mediaplay 播放工具类
 * 使用方法 getInstance().startPlayLocalAudio 开始播放
 * 使用方法 getInstance().releaseAudio() 用完之后需要
 */
public class AudioCommonPlayerManager {
    private MediaPlayer mMediaPlayer;
    private AssetManager mAssetMg;
    private OnAudioStopCallback mStopCallback;
    private static AudioCommonPlayerManager instance;
    public static AudioCommonPlayerManager getInstance() {
        if (instance == null){
            instance = new AudioCommonPlayerManager();
        }
        return instance;
    }

    public AudioCommonPlayerManager() {
        mAssetMg = BaseApplication.getInstance().getAssets();
    }
    /**
     * 返回当前是否在播放
     */
    public boolean isPlaying() {
        try {
            // True when either the AudioTrack player or the MediaPlayer is playing; false when
            // neither is, or when the MediaPlayer is in a state where isPlaying throws.
            return !(!AudioTrackPalyerManager.getInstance().isPlaying() && (mMediaPlayer == null || !mMediaPlayer.isPlaying()));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 播放当前时间点
     */
    public int getCurrentPosition() {
        try {
            // The position is read only while playing, so a paused or finished player also returns
            // 0.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                return mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void releaseAudio() {
        try {
            // Stops the AudioTrack player as well, so any start here silences both kinds of
            // playback.
            AudioTrackPalyerManager.getInstance().releaseAudioTrack();
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    // The stop callback fires only for a sound interrupted while playing and is
                    // then cleared, so it fires at most once; if the sound had already finished,
                    // the callback stays stored until the next start replaces it.
                    if (mStopCallback != null) {
                        mStopCallback.onAudioStop();
                        mStopCallback = null;
                    }
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 播放本地目录下的音频
     */
    public boolean startPlayLocalAudio(String path, final int seekPosition,
                                       final OnPreparedListener preparedListener,
                                       final OnCompletionListener onCompletionListener) {
        return startPlayLocalAudio(path, seekPosition, preparedListener, onCompletionListener, null);
    }

    public boolean startPlayLocalAudio(String path, final int seekPosition,
                                       final OnPreparedListener preparedListener,
                                       final OnCompletionListener onCompletionListener, OnAudioStopCallback onAudioStopCallback) {
        // Stored after releaseAudio runs, so releaseAudio inside this call invokes the previous
        // callback if the previous sound was still playing.
        try {
            releaseAudio();
            mStopCallback = onAudioStopCallback;
            // Null or empty paths and missing files return false after the old sound has already
            // been released, so a failed start still stops whatever was playing.
            if (StringUtil.isEmpty(path))
                return false;
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            // True means only that asynchronous preparation began; the sound starts later in the
            // prepared callback, and a source that fails to prepare is not reflected in this
            // return value.
            return playMediaPlayer(seekPosition, preparedListener, onCompletionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 播放本地asset目录下的音频
     */
    public boolean startPlayAssetAudio(String path,final int seekPosition,
                                       final OnPreparedListener preparedListener,
                                       final OnCompletionListener onCompletionListener) {
        return startPlayAssetAudio(path, seekPosition, preparedListener, onCompletionListener, null);
    }
    public boolean startPlayAssetAudio(String path,final int seekPosition,
                                       final OnPreparedListener preparedListener,
                                       final OnCompletionListener onCompletionListener, OnAudioStopCallback onAudioStopCallback) {
        try {
            releaseAudio();
            mStopCallback = onAudioStopCallback;
            if (StringUtil.isEmpty(path)) {
                return false;
            }
            mMediaPlayer = new MediaPlayer();
            // The path is relative to the assets folder; openFd needs the asset stored
            // uncompressed, otherwise it throws and the catch returns false.
            AssetFileDescriptor afd = mAssetMg.openFd(path);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            return playMediaPlayer(seekPosition, preparedListener, onCompletionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean playMediaPlayer(final int seekPosition, final OnPreparedListener preparedListener, final OnCompletionListener onCompletionListener) {
        try {
            mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // Seeking happens before start so playback begins at seekPosition
                        // milliseconds; 0 or a negative value plays from the beginning.
                        if (seekPosition > 0) {
                            mMediaPlayer.seekTo(seekPosition);
                        }
                        mp.start();
                        // Focus is requested after start, and the call does nothing when focus is
                        // already held. Any exception here, including one from the caller's
                        // listener, is printed and swallowed.
                        AudioCommonManager.getInstance().requestAudioFocus();
                        if (preparedListener != null) {
                            preparedListener.onPrepared(mp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Focus is released before the caller's listener runs, so a listener that
                    // starts another sound requests focus afresh.
                    AudioCommonManager.getInstance().abandonAudioFocus();
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            mMediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Lets a caller learn that its sound was cut off by releaseAudio or by a newer start, as
     * opposed to finishing normally.
     */
    public interface OnAudioStopCallback {
        public void onAudioStop();
    }
}
