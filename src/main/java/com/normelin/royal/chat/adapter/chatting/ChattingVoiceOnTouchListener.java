/*
 * Drives the hold-to-talk button through ChatSpeech. A press stops playback and starts recording
 * into the chat's voice folder. Sliding more than CANCEL_DISTANCE above the button switches the
 * dialog to cancel mode. A release either deletes the recording or sends it. isRecording and
 * isCancel carry state between these events, so an up or cancel without a press does nothing.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;

import java.io.File;

/**
 * The hold-to-talk button: pressing records a voice, sliding up and releasing cancels it,
 * releasing sends it (its length in seconds is the message's content).
 */
public class ChattingVoiceOnTouchListener implements View.OnTouchListener {

    /**
     * How far above the button (px) the finger must slide to cancel.
     */
    private static final int CANCEL_DISTANCE = 100;

    private final ChattingActivity activity;
    private final ChatAudioManager chatAudioManager;
    private final ChattingBean chattingBean;
    private boolean isCancel;
    private boolean isRecording;

    public ChattingVoiceOnTouchListener(ChattingActivity activity, ChatAudioManager chatAudioManager, ChattingBean chattingBean) {
        this.activity = activity;
        this.chatAudioManager = chatAudioManager;
        this.chattingBean = chattingBean;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ChatSpeech speech = ChatSpeech.getInstance(activity);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (chatAudioManager != null) {
                    chatAudioManager.stopMediaPlay();
                }
                isCancel = false;
                isRecording = true;
                setText(v, "松开 结束");
                // The folder depends on the receiver id and on whether this is a group chat.
                speech.downStartSpeech(activity, ChatUtil.getChatVoiceFolder(chattingBean.getRecevierid(), chattingBean.isgroupchat()));
                // Returning true claims the gesture, so the later move and up events reach this
                // listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // getY is measured from the button's top, so negative means the finger is
                    // above it: -150 cancels and -50 doesn't.
                    boolean cancel = event.getY() < -CANCEL_DISTANCE;
                    if (cancel != isCancel) {
                        isCancel = cancel;
                        speech.updateDialog(cancel);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isRecording) {
                    return true;
                }
                isRecording = false;
                setText(v, "按住 说话");
                String path = speech.upStopSpeech();
                // A system ACTION_CANCEL discards the recording just as a slide-up does.
                if (isCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!AppTools.isEmptyString(path)) {
                        new File(path).delete();
                    }
                } else if (!AppTools.isEmptyString(path)) {
                    sendVoice(path, speech.getRecodeTime());
                } else if (!speech.isRecordSuccess()) {
                    AppTools.showToast(activity, "录音失败，请检查录音权限");
                }
                return true;
            default:
                return false;
        }
    }

    private void sendVoice(String path, int seconds) {
        String msgId = ChatToolsNew.getMsgId();
        // A length under 1 s is sent as "1". The content is the length, and the local path goes in
        // as a file URI.
        SendMsgBeanNew smbn = chattingBean.getSendMessageOperation().sendMessageInLoadBody(String.valueOf(Math.max(seconds, 1)),
                ChatUtil.VoiceType, "file://" + path, null, msgId, chattingBean.getRecevierid(), chattingBean.getOperation(),
                chattingBean.getMixId());
        // If no message was built, no upload starts.
        if (smbn == null) {
            return;
        }
        chattingBean.getChattingSendFileUtil().sendFile(smbn, path, false, false, msgId);
    }

    private void setText(View v, String text) {
        if (v instanceof Button) {
            ((Button) v).setText(text);
        }
    }
}
