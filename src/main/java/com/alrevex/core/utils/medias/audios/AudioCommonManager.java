/*
 * Tracks audio focus for the app's players and holds two private routines that switch the audio
 * route between speaker playback and a communication mode. A lazily fetched AudioManager from the
 * application context backs every call. The mAudioFocus flag is shared state: requestAudioFocus
 * sets it on a grant, abandonAudioFocus clears it, and the focus listener updates it as the system
 * grants or takes focus. isAudioFocus therefore reports this cached value rather than asking the
 * system.
 */
package com.alrevex.core.utils.medias.audios;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.alrevex.core.application.BaseApplication;

import java.lang.reflect.Method;

/**
 * @描述： 音频相关启动管理类
 */


public class AudioCommonManager {
    /*
     * 当前音频模式
     */
    private int mCurrentVoiceMode;
    public final static int VOICE_MODE_NORMAL = 1; // 普通音频模式
    public final static int VOICE_MODE_CALL = 2; // 可播放录制音频模式
    /**
     * android 录音播放管理
     */
    private AudioManager mAudioManager;

    private boolean mAudioFocus = false;
    /**
     * Gain kinds, transient and duckable included, set the flag true; loss kinds, transient and
     * can-duck included, set it false; other codes leave it unchanged.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    mAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    mAudioFocus = false;
                    break;
            }
        }
    };

    private static AudioCommonManager instance;
    public static AudioCommonManager getInstance() {
        if (instance == null) {
            instance = new AudioCommonManager();
        }
        return instance;
    }

    public AudioCommonManager() {
        getAudioManager();
    }

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) (BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE));
        }
        return mAudioManager;
    }

    public boolean isAudioFocus() {
        return mAudioFocus;
    }
    /**
     * 切换到声音播放模式
     */
    private void transferToNormalMode() {
        // mCurrentVoiceMode starts at 0, which matches neither constant, so the first switch to
        // either mode always runs; a later repeat of the same mode returns early.
        if (mCurrentVoiceMode == VOICE_MODE_NORMAL) {
            return;
        }
        if (getAudioManager() == null) {
            return;
        }
        mCurrentVoiceMode = VOICE_MODE_NORMAL;
        mAudioManager.setSpeakerphoneOn(true);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        // If speakerphone still reads off after the mode change, it is set again and the
        // voice-call stream is raised to its maximum volume with no flags.
        if (!mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        }
    }
    /**
     * 切换到声音录制模式
     */
    private void transferToCallMode() {
        if (mCurrentVoiceMode == VOICE_MODE_CALL) {
            return;
        }
        if (getAudioManager() == null) {
            return;
        }
        mCurrentVoiceMode = VOICE_MODE_CALL;
        mAudioManager.setSpeakerphoneOn(false);
        // From Lollipop on, communication mode is set and AudioSystem.setForceUse is reached by
        // reflection; any failure there is printed and ignored, and the mode change stays in
        // place. Older versions use in-call mode instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            Class audioSystemClass;
            try {
                audioSystemClass = Class.forName("android.media.AudioSystem");
                Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                setForceUse.invoke(null, 1, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mAudioManager.getMode() != AudioManager.MODE_IN_CALL) {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }

        // Mirrors the normal-mode check: if speakerphone still reads on after the mode switch, it
        // is turned off again and the voice-call stream is set to maximum volume.
        if (mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        }
    }
    /**
     * 注册声音焦点监听
     */
    public void requestAudioFocus() {
        // Skipped while the flag is set, so each prepared player can call this freely and only one
        // request is made. Only an immediate grant sets the flag; any other result leaves it
        // false, so the next call asks again.
        if (!mAudioFocus) {
            int result = mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = true;
            }
        }
    }

    public void abandonAudioFocus() {
        // Does nothing when the flag is false, including after the listener has recorded a loss.
        if (mAudioFocus) {
            mAudioManager.abandonAudioFocus(afChangeListener);
            mAudioFocus = false;
        }
    }
}
