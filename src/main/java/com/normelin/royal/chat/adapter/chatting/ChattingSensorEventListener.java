package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;

import com.normelin.royal.chat.news.ChattingActivity;

/**
 * In the automatic voice mode: a voice plays through the earpiece while the phone is held to the
 * ear (the proximity sensor is near), otherwise through the speaker.
 */
public class ChattingSensorEventListener implements SensorEventListener {

    private final ChattingActivity activity;
    private final Sensor sensor;
    private final ChatAudioManager chatAudioManager;

    public ChattingSensorEventListener(ChattingActivity activity, Sensor sensor, ChatAudioManager chatAudioManager) {
        this.activity = activity;
        this.sensor = sensor;
        this.chatAudioManager = chatAudioManager;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length == 0 || chatAudioManager == null) {
            return;
        }
        float range = sensor != null ? sensor.getMaximumRange() : 5f;
        boolean near = event.values[0] < range;
        if (chatAudioManager.isPlaying()) {
            chatAudioManager.setEarPhone(near);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Back to the speaker, when the chat closes.
     */
    public void setNormalSound() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
