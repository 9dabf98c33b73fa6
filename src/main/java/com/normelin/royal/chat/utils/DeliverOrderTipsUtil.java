/*
 * Plays alert sounds and shows pop-ups for delivery orders, and shows two notice dialogs about
 * failed or cancelled delivery orders. Callers use the shared instance, and playDeliverOrderTips
 * picks one of three paths by tip type. The new-order and assignment paths share state. playNum
 * sets how many times the clip plays. PLAY_NEW_SOUND is cleared by the prepared listener and set
 * again on each completion. The completion listener restarts the player until playNum reaches zero
 * and then closes the volume dialog. When the ringer is not in normal mode, these paths call
 * AppTools.setShock instead of playing sound.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.royal.tools.AppTools;
import com.elsabex.cityexpress.setting.DeliverNewOrderDialog;
import com.elsabex.cityexpress.setting.ExpressVolumeSetting;
import com.alrevex.core.storages.sharedprefer.ExpressPayAgentSharedPrefer;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * description:快递新订单、调度抢单提示
 */
public class DeliverOrderTipsUtil {

    private static DeliverOrderTipsUtil deliverOrderTipsUtil;

    private DeliverOrderTipsUtil() {

    }

    /**
     * Creates the instance lazily. The lock is only taken while no instance exists, and the second
     * null check stops two threads that both passed the first check from each creating one.
     */
    public static DeliverOrderTipsUtil getIntance() {
        if (deliverOrderTipsUtil == null) {
            synchronized (DeliverOrderTipsUtil.class) {
                if (deliverOrderTipsUtil == null) {
                    deliverOrderTipsUtil = new DeliverOrderTipsUtil();
                }
            }
        }
        return deliverOrderTipsUtil;
    }

    /**
     * 播放快递订单提示
     *
     * @param deliverTipsType
     * @param context
     * @param title
     * @param message
     */
    public void playDeliverOrderTips(DeliverTipsType deliverTipsType,
                                     Context context, String title, String message, int IsAutoClose) {
        // Only the new-order path uses title, message and IsAutoClose. The assignment path uses
        // only context, and the urge path uses none. A null type throws NullPointerException here,
        // because switching on an enum dereferences it.
        switch (deliverTipsType) {
            case NEW_DELIVER_ORDER:// 新订单
                this.playNewDeliverOrder(context, title, message, IsAutoClose);
                break;
            case ASSIGN_DELIVER_ORDER:// 指派
                this.playAssignDeliverOrder(context);
                break;
            case QUICKEN_DELIVER_ORDER:// 催单
                this.playQuickenDeliverOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Repeat count used when the play-times setting is 3.
     */
    private final int MAX_PLAY_NUM = 20;//最多播放次数

    /**
     * 播放催单提示
     */
    private void playQuickenDeliverOrder() {
        // The urge tip is gated by the system notice voice setting, not by the ringer mode. It
        // passes no listeners, so it never touches playNum, PLAY_NEW_SOUND or the dialogs.
        if (!TipsVoiceUtil.getInstance().isSystemNoticeVoiceOpen()) {
            return;
        }
        // The clip is skipped rather than queued while speech is being recorded or another clip is
        // playing.
        if (!ChatSpeech.isRecording() && !AudioCommonPlayerManager.getInstance().isPlaying()) {
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/quicken_deliver_order.wav", -1, null, null);
        }
    }

    /**
     * 播放快递新订单
     *
     * @param context
     * @param title
     * @param message
     */
    private void playNewDeliverOrder(final Context context, String title,
                                     final String message, int IsAutoClose) {
        // Returns only when both hold: a clip has been prepared and not yet completed, and the
        // player reports it is playing. If either is false, the tip goes ahead.
        if (!isCanPlayNewSound() && AudioCommonPlayerManager.getInstance().isPlaying()) {
            return;
        }

        boolean isSilence = !isNormalVoiceOpen();
        if (isSilence) {
            AppTools.setShock(RoyalApplication.getInstance(), 500);
        } else {
            // Maps the setting to a play count: 1 plays once, 2 plays three times, 3 plays
            // MAX_PLAY_NUM times. Any other value leaves playNum at whatever the previous tip set.
            int expressPlayTimes = ExpressVolumeSetting.getIntance().getExpressPlayTimes();
            if (1 == expressPlayTimes) {
                playNum = 1;
            } else if (2 == expressPlayTimes) {
                playNum = 3;
            } else if (3 == expressPlayTimes) {
                playNum = MAX_PLAY_NUM;
            }
            // The sound plays only when IsAutoClose is 1, but the dialog below is created for any
            // value.
            if (IsAutoClose == 1) {
                if (!ChatSpeech.isRecording() && !AudioCommonPlayerManager.getInstance().isPlaying()) {
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/new_deliver_order.wav", -1, preparedListener, completionListener);
                }
            }
            // Dismisses the earlier new-order dialog so only the newest one stays referenced.
            if (deliverNewOrderDialog != null) {
                deliverNewOrderDialog.dismiss();
            }
            deliverNewOrderDialog = new DeliverNewOrderDialog(context, title, message);
        }
    }

    /**
     * 快递指派
     *
     * @param context
     */
    private void playAssignDeliverOrder(Context context) {
        // Uses the same guard and ringer check as the new-order path. Here the sound plays
        // whenever nothing else is playing or recording, and the shared volume dialog is shown
        // instead of a new-order dialog.
        if (!isCanPlayNewSound() && AudioCommonPlayerManager.getInstance().isPlaying()) {
            return;
        }
        boolean isSilence = !isNormalVoiceOpen();
        if (isSilence) {
            AppTools.setShock(RoyalApplication.getInstance(), 500);
        } else {
            int expressPlayTimes = ExpressVolumeSetting.getIntance().getExpressPlayTimes();
            if (1 == expressPlayTimes) {
                playNum = 1;
            } else if (2 == expressPlayTimes) {
                playNum = 3;
            } else if (3 == expressPlayTimes) {
                playNum = MAX_PLAY_NUM;
            }
            if (!ChatSpeech.isRecording() && !AudioCommonPlayerManager.getInstance().isPlaying()) {
                AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/assign_deliver_order.wav",
                        -1, preparedListener, completionListener);
            }
            if (deliverVolumeDialog == null) {
                deliverVolumeDialog = new DeliverVolumeDialog();
            }
            // showContext dismisses the dialog it showed before, so repeated assignments do not
            // stack dialogs.
            deliverVolumeDialog.showContext(context);
        }
    }

    // 0：声音已准备好正在播放，不能再播放新的声音
    private int PLAY_NEW_SOUND = 1;

    /**
     * Written only by the two player listeners: 0 from onPrepared, 1 from onCompletion.
     */
    private void setPlayNewSound(int type) {
        PLAY_NEW_SOUND = type;
    }

    /**
     * True for any value other than 0.
     */
    private boolean isCanPlayNewSound() {
        if (PLAY_NEW_SOUND == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Remaining plays of the current clip, counted down by completionListener. Example: setting 2
     * gives 3, so the clip restarts after the first and second completions and stops after the
     * third, when the count reaches 0.
     */
    private int playNum = 1;
    private DeliverVolumeDialog deliverVolumeDialog = new DeliverVolumeDialog();
    private DeliverNewOrderDialog deliverNewOrderDialog = null;

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Marks the player free before deciding whether to repeat. Restarting with mp.start()
            // does not prepare again, so onPrepared does not clear the flag during repeats.
            setPlayNewSound(1);
            playNum--;
            if (mp == null) {
                return;
            }

            // When the count runs out, the volume dialog is closed. This also happens at the end
            // of a new-order clip, closing a volume dialog left from an earlier assignment.
            if (playNum > 0) {
                mp.start();
            } else {
                if (deliverVolumeDialog != null) {
                    deliverVolumeDialog.dialogDismiss();
                }
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            setPlayNewSound(0);
        }
    };

    /**
     * True only for RINGER_MODE_NORMAL; silent and vibrate modes both count as off.
     */
    private boolean isNormalVoiceOpen() {
        AudioManager audioManager = (AudioManager) RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int nAudioRingtone = audioManager.getRingerMode();
        if (AudioManager.RINGER_MODE_NORMAL == nAudioRingtone) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the failed-order notice only while first_advance_deliver is nonzero, then writes 0
     * back. It appears again only after something stores a nonzero value.
     */
    public void advancePayDeliverDialog(Context context) {
        int advanceDeliver = ExpressPayAgentSharedPrefer.getInstance().getInt("first_advance_deliver", 0);
        if (advanceDeliver == 0) {
            return;
        }
        String des = "您有同城快递失败单，为避免影响订单派送，请前往【同城快递】中查看失败订单并支付酬劳。\n\n" +
                "PS:余额不足，且平台垫付额超限，发布失败";
        SpannableString ss = new SpannableString(des);
        // indexOf of the string in itself is 0, so the span covers the last 21 characters, which
        // are exactly the "PS:" line after the blank line.
        int startIndex= ss.toString().indexOf(des)+des.length()-21;
        // The span only restyles the text: onClick does nothing, and updateDrawState colours it
        // grey and removes the underline.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#A6A5B0"));
                ds.setUnderlineText(false);
            }

        };
        ss.setSpan(clickableSpan, startIndex, ss.toString().indexOf(des) + des.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Context useCon = context;

        Activity currentActivity = RoyalApplication.getInstance().getCurrentActivity();
        boolean isSysDialog = false;
        // A missing or finishing activity, or HomeExcessive in front, leads to an overlay window
        // built from the passed context instead of a dialog owned by the activity.
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity instanceof HomeExcessive) {
            isSysDialog = true;
        }
        if (!isSysDialog) {
            useCon = currentActivity;
        } else {
            // This return comes before the flag is reset, so the notice is tried again on the next
            // call.
            if (useCon == null) {
                return;
            }
        }
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(useCon);
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        mBaseSimpleDialog.setTitle("快递单失败提示");
        mBaseSimpleDialog.setMessage(ss);
        mBaseSimpleDialog.setLeftBtnText("取消");
        mBaseSimpleDialog.setRightBtnText("前往同城快递");
        mBaseSimpleDialog.getMessageTextView().setGravity(Gravity.LEFT);
        if (isSysDialog) {
            // From Android O on, apps use TYPE_APPLICATION_OVERLAY, because TYPE_SYSTEM_ALERT is
            // no longer allowed for them.
            mBaseSimpleDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                // Navigates with the activity that is current at click time, not the context the
                // dialog was built from.
                ChattingActivityJumpManager.toCityExpressListOfStoreActivity(RoyalApplication.getInstance().getCurrentActivity());
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
            }
        });
        mBaseSimpleDialog.show();
        // 只提醒一次
        ExpressPayAgentSharedPrefer.getInstance().setInt("first_advance_deliver", 0);
    }

    /**
     * Shows the given message with two buttons. The left opens the express history for the
     * logged-in user, and the right only closes. The context is chosen as in
     * advancePayDeliverDialog, and there is no show-once flag.
     */
    public void cancleDeliverOrderTipsDialog(Context context, String message) {

        Context useCon = context;

        Activity currentActivity = RoyalApplication.getInstance().getCurrentActivity();
        boolean isSysDialog = false;
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity instanceof HomeExcessive) {
            isSysDialog = true;
        }
        if (!isSysDialog) {
            useCon = currentActivity;
        } else {
            if (useCon == null) {
                return;
            }
        }
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(useCon);
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        mBaseSimpleDialog.setMessage(message);
        mBaseSimpleDialog.setLeftBtnText("查看详情");
        mBaseSimpleDialog.setRightBtnText("取消");
        if (isSysDialog) {
            mBaseSimpleDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                ChattingActivityJumpManager.toExpressHistoryActivity(RoyalApplication.getInstance().getCurrentActivity(),
                        AppTools.getLoginId());
            }
        });
        mBaseSimpleDialog.show();
    }

    public enum DeliverTipsType {
        NEW_DELIVER_ORDER, // 新订单
        ASSIGN_DELIVER_ORDER, // 指派
        QUICKEN_DELIVER_ORDER// 催单
    }
}
