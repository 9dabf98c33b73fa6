/*
 * Wraps the system AudioManager for chat sound. The audioFocus flag tracks whether focus is held:
 * a request's result sets it, the listener updates it when the system changes focus,
 * abandonAudioFocus clears it, and setAudioFocus overrides it. setEarPhoneOn switches the
 * device-wide audio mode and speakerphone, together with the player's stream type.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatSettings;

/**
 * Audio focus while chat voice or video plays or records, and the output (speaker or earpiece)
 * of a voice player.
 */
public class AudioManagerUtils {

    private static AudioManagerUtils instance;
    private final AudioManager audioManager;
    private boolean audioFocus;

    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Any change other than a full gain, including a transient loss, clears the flag; a
            // later gain sets it again.
            audioFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        }
    };

    private AudioManagerUtils() {
        // getSystemService can return null, so every method checks audioManager first.
        audioManager = (AudioManager) RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioManagerUtils getInstance() {
        if (instance == null) {
            synchronized (AudioManagerUtils.class) {
                if (instance == null) {
                    instance = new AudioManagerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Asks other apps to pause their sound.
     */
    public boolean requestAudioFocus() {
        if (audioManager == null) {
            return false;
        }
        // A transient gain asks other apps to pause only for a short while, rather than give up
        // their focus for good.
        int result = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return audioFocus;
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            // Abandoning must pass the same listener object that was used for the request, or the
            // system does not match the two.
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        // The flag is cleared even when there is no AudioManager.
        audioFocus = false;
    }

    /**
     * Only the local flag changes here; the system's focus is not touched.
     */
    public void setAudioFocus(boolean audioFocus) {
        this.audioFocus = audioFocus;
    }

    public boolean isAudioFocus() {
        return audioFocus;
    }

    /**
     * Plays through the earpiece in earpiece mode, otherwise through the speaker.
     */
    public void setEarPhoneOn(MediaPlayer player, int voiceMode) {
        if (audioManager == null || player == null) {
            return;
        }
        // The mode and the speakerphone setting apply to the whole device and stay until changed.
        // The else branch puts them back to normal mode with the speaker on.
        if (voiceMode == ChatSettings.VOICE_MODE_EARPHONE) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // setAudioStreamType only takes effect when called before the player is prepared, so
            // callers must route the player before preparing it.
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }
}
