/*
 * Plays one voice message at a time through a single MediaPlayer that play, the stop methods and
 * the completion callback all share. It mirrors the playing message into the adapter so rows can
 * draw it. play first stops whatever is playing, then picks the local file or the network address,
 * clears the unread mark of a received voice, and starts the player. On completion, the adapter's
 * next message is played the same way. voiceMode decides earpiece or speaker and carries over
 * between messages until stopPlay resets it from the settings.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.media.MediaPlayer;

import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.AudioManagerUtils;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;

/**
 * Plays the chat's voice messages, one at a time. Tapping the playing one stops it; a played
 * received voice is marked read, and the next unread received voice plays after it.
 */
public class ChatAudioManager {

    private final ChattingActivity activity;
    private final ChatMessageAdapter adapter;
    /**
     * Passed to the database when a voice's read state changes.
     */
    private final String operation;
    private MediaPlayer mediaPlayer;
    /**
     * Starts from the settings; setEarPhone changes it and stopPlay restores it.
     */
    private int voiceMode;

    public ChatAudioManager(ChattingActivity activity, ChatMessageAdapter adapter, String operation) {
        this.activity = activity;
        this.adapter = adapter;
        this.operation = operation;
        this.voiceMode = ChatSettings.getInstance().getVoiceMode();
    }

    /**
     * Plays the message, or stops it when it is the one playing.
     */
    public void play(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return;
        }
        // Compared before stopMediaPlay, which clears the adapter's playing message, so the match
        // could no longer be seen afterwards. A match means the tap was a stop.
        boolean same = smbn.isEquals(adapter.getPlayVoiceMessage());
        stopMediaPlay();
        if (same) {
            return;
        }
        String local = MessageUtils.getMessageLocalFilePath(smbn);
        // The local copy is used only when its file exists; otherwise the network address is used.
        String source = local != null && new java.io.File(local).exists() ? local : MessageUtils.getMessageNetworkFilePath(smbn);
        if (AppTools.isEmptyString(source)) {
            AppTools.showToast(activity, "语音文件不存在");
            return;
        }
        // A read state of 1 on a received voice is cleared to 0 in memory and in the database
        // before playback starts.
        if (MessageUtils.isReceivedMsg(smbn) && smbn.getReadState() != null && smbn.getReadState() == 1) {
            smbn.setReadState(0);
            ChatDBUtils.getInstance().changeVoiceReadState(smbn.getMsgId(), operation);
        }
        try {
            mediaPlayer = new MediaPlayer();
            // The route is set before the source loads, using the current voiceMode.
            AudioManagerUtils.getInstance().setEarPhoneOn(mediaPlayer, voiceMode);
            mediaPlayer.setDataSource(source);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Taken before stopMediaPlay clears the playing message in the adapter.
                    SendMsgBeanNew next = adapter.getNextPlayMsg();
                    stopMediaPlay();
                    if (next != null) {
                        play(next);
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            AudioManagerUtils.getInstance().requestAudioFocus();
            // Marked only after start succeeds, so a failure leaves no row shown as playing.
            adapter.setPlayVoiceMessage(smbn);
            activity.setWakeLock(true);
        } catch (Exception e) {
            e.printStackTrace();
            // stopMediaPlay already ran and released focus and the wake lock, so only the
            // half-built player needs releasing here.
            releasePlayer();
            AppTools.showToast(activity, "语音播放失败");
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Plays on through the earpiece (true) or the speaker; used by the proximity sensor.
     */
    public void setEarPhone(boolean earPhone) {
        voiceMode = earPhone ? ChatSettings.VOICE_MODE_EARPHONE : ChatSettings.VOICE_MODE_SPEAKER;
        if (mediaPlayer != null) {
            AudioManagerUtils.getInstance().setEarPhoneOn(mediaPlayer, voiceMode);
        }
    }

    /**
     * Stops the player and forgets which message played.
     */
    public void stopMediaPlay() {
        releasePlayer();
        // Redraws only when a message was marked as playing.
        if (adapter.getPlayVoiceMessage() != null) {
            adapter.setPlayVoiceMessage(null);
            adapter.notifyDataSetChanged();
        }
        AudioManagerUtils.getInstance().abandonAudioFocus();
        activity.setWakeLock(false);
    }

    /**
     * Stops playing and goes back to the voice mode of the settings.
     */
    public void stopPlay() {
        stopMediaPlay();
        voiceMode = ChatSettings.getInstance().getVoiceMode();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop can throw when the player never reached a prepared or started state, as
                // after a failed prepare; release still runs.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
