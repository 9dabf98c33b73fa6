/*
 * Plays the four takeaway alert clips from the assets, following the per-kind type and repeat
 * settings in TakeAwayVolumeSetting, and shows a dialog with each alert. One shared instance holds
 * the repeat counter playNum and the busy flag PLAY_NEW_SOUND, which the prepared and completion
 * listeners update while the shared AudioCommonPlayerManager plays. Each play method skips if an
 * earlier alert is still busy, vibrates instead when the ringer is not in normal mode, sets
 * playNum from the count setting and starts the girl or boy clip. It then shows
 * TakeAwayNewOrderDialog for new orders or the shared TakeAwayVolumeDialog for the other kinds.
 * The test methods play a clip once for the settings screen.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

public class TakeAwayVolumePlayUtil {
    private static TakeAwayVolumePlayUtil takeAwayVolumePlayUtil;
    /**
     * One dialog reused by the cancellation, refund and reminder alerts, and closed by the
     * completion listener when the repeats run out.
     */
    private TakeAwayVolumeDialog takeAwayVolumeDialog = new TakeAwayVolumeDialog();

    private final int MAX_PLAY_NUM = 20;//如果循环播放 设定播放20次
    /**
     * 1 means a new alert may start; it becomes 0 when a clip is prepared and returns to 1 on each
     * completion.
     */
    private int PLAY_NEW_SOUND = 1;//当前提示音是否在播放中
    /**
     * Plays still owed for the current alert, counting the one in progress; each play method sets
     * it and the completion listener counts it down.
     */
    private int playNum = 1;//播放次数

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The flag goes back to 1 even when the clip restarts below; mp.start() does not
            // prepare again, so the busy guard holds only until the first pass ends.
            setPlayNewSound(1);
            // Example: count setting 2 sets playNum to 3. Completions bring it to 2 and then 1,
            // restarting the clip each time, and at 0 the dialog is dismissed, so the clip plays
            // three times.
            playNum--;
            if (mp == null) return;
            if (playNum > 0) {//如果还有播放次数，就继续进行播放
                mp.start();
            } else {
                // Only takeAwayVolumeDialog is dismissed here; the new-order dialog stays until
                // the next new-order alert replaces it.
                if (takeAwayVolumeDialog != null) takeAwayVolumeDialog.dialogDismiss();
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Marks the player busy once a clip is ready, which arms the guard at the top of each
            // play method.
            setPlayNewSound(0);
        }
    };

    private TakeAwayNewOrderDialog takeAwayNewOrderDialog = null;

    /**
     * Creates the single instance on first use; the second check inside the lock stops a thread
     * that waited on the lock from building another one.
     */
    public static TakeAwayVolumePlayUtil getInstance() {
        if (takeAwayVolumePlayUtil == null) {
            synchronized (TakeAwayVolumePlayUtil.class) {
                if (takeAwayVolumePlayUtil == null)
                    takeAwayVolumePlayUtil = new TakeAwayVolumePlayUtil();
            }
        }
        return takeAwayVolumePlayUtil;
    }

    private TakeAwayVolumePlayUtil() {

    }

    /**
     * 播放自动接单的提示音 （有新订单的播报）
     */
    public void playAutoTakeAwayOrder(Context context, String title) {
        // Skips only when the flag says busy and the player also reports playing; if either has
        // cleared, the new alert goes ahead.
        if (!isCanPlayNewSound() && AudioCommonPlayerManager.getInstance().isPlaying()) {//如果上一次提示音还在播报中
            return;
        }

        // Any ringer mode other than normal gets a vibration only: no sound, no dialog, and
        // playNum stays as it was.
        if (!isNormalVoiceOpen()) {
            AppTools.setShock(RoyalApplication.getInstance(), 500);
            return;
        } else {
            // With the ringer in normal mode, the vibration setting adds a vibration on top of the
            // sound.
            if (TakeAwayVolumeSetting.getIntance().getVibrationType()) {
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            }
        }

        // Count setting 1, 2 or 3 gives 1, 3 or MAX_PLAY_NUM plays; any other value keeps the
        // playNum left by the previous alert.
        if (1 == TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum()) {
            playNum = 1;
        } else if (2 == TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum()) {
            playNum = 3;
        } else if (3 == TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum()) {
            playNum = MAX_PLAY_NUM;
        }
        // Type 1 plays the girl clip; every other stored type plays the boy clip.
        if (1 == TakeAwayVolumeSetting.getIntance().getNewOrderSoundType()) {//小姐姐
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_new_order.mp3", -1, preparedListener, completionListener);
        } else {
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_new_order.mp3", -1, preparedListener, completionListener);
        }

        // Dismisses the previous new-order dialog before one is built for this title, so they do
        // not stack.
        if (takeAwayNewOrderDialog != null) {
            takeAwayNewOrderDialog.dismiss();
        }
        //显示弹窗
        takeAwayNewOrderDialog = new TakeAwayNewOrderDialog(context, title);
    }

    /**
     * 播放订单取消的提示音
     */
    public void playCancleTakeAwayOrder(Context context) {
        // Same steps as playAutoTakeAwayOrder, but with the cancellation settings and clips, and
        // it shows the shared TakeAwayVolumeDialog.
        if (!isCanPlayNewSound() && AudioCommonPlayerManager.getInstance().isPlaying()) {//如果上一次提示音还在播报中
            return;
        }

        if (!isNormalVoiceOpen()) {
            AppTools.setShock(RoyalApplication.getInstance(), 500);
            return;
        } else {
            if (TakeAwayVolumeSetting.getIntance().getVibrationType()) {
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            }
        }

        if (1 == TakeAwayVolumeSetting.getIntance().getCancelSoundNum()) {
            playNum = 1;
        } else if (2 == TakeAwayVolumeSetting.getIntance().getCancelSoundNum()) {
            playNum = 3;
        } else if (3 == TakeAwayVolumeSetting.getIntance().getCancelSoundNum()) {
            playNum = MAX_PLAY_NUM;
        }
        if (1 == TakeAwayVolumeSetting.getIntance().getCancelSoundType()) {//小姐姐
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_cancel_order.mp3", -1, preparedListener, completionListener);
        } else {
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_cancel_order.mp3", -1, preparedListener, completionListener);
        }

        if (takeAwayVolumeDialog == null)
            takeAwayVolumeDialog = new TakeAwayVolumeDialog();

        // showContext dismisses whatever this dialog showed before, so repeated alerts reuse one
        // window.
        takeAwayVolumeDialog.showContext(context);
    }

    /**
     * 播放申请退款提示音
     */
    public void playApplyRefundTips(Context context) {
        // Same steps as the cancellation alert, using the refund settings and clips.
        if (!isCanPlayNewSound() && AudioCommonPlayerManager.getInstance().isPlaying()) {//如果上一次提示音还在播报中
            return;
        }

        if (!isNormalVoiceOpen()) {
            AppTools.setShock(RoyalApplication.getInstance(), 500);
            return;
        } else {
            if (TakeAwayVolumeSetting.getIntance().getVibrationType()) {
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            }
        }

        if (1 == TakeAwayVolumeSetting.getIntance().getRefundSoundNum()) {
            playNum = 1;
        } else if (2 == TakeAwayVolumeSetting.getIntance().getRefundSoundNum()) {
            playNum = 3;
        } else if (3 == TakeAwayVolumeSetting.getIntance().getRefundSoundNum()) {
            playNum = MAX_PLAY_NUM;
        }
        if (1 == TakeAwayVolumeSetting.getIntance().getRefundSoundType()) {//小姐姐
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_applyRefund_order.mp3", -1, preparedListener, completionListener);
        } else {
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_applyRefund_order.mp3", -1, preparedListener, completionListener);
        }

        if (takeAwayVolumeDialog == null)
            takeAwayVolumeDialog = new TakeAwayVolumeDialog();

        takeAwayVolumeDialog.showContext(context);
    }

    /**
     * 播放催单提示音
     */
    public void playRemindTips(Context context) {
        // Same steps as the cancellation alert, using the reminder settings and clips.
        if (!isCanPlayNewSound() && AudioCommonPlayerManager.getInstance().isPlaying()) {//如果上一次提示音还在播报中
            return;
        }

        if (!isNormalVoiceOpen()) {
            AppTools.setShock(RoyalApplication.getInstance(), 500);
            return;
        } else {
            if (TakeAwayVolumeSetting.getIntance().getVibrationType()) {
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            }
        }

        if (1 == TakeAwayVolumeSetting.getIntance().getRemindSoundNum()) {
            playNum = 1;
        } else if (2 == TakeAwayVolumeSetting.getIntance().getRemindSoundNum()) {
            playNum = 3;
        } else if (3 == TakeAwayVolumeSetting.getIntance().getRemindSoundNum()) {
            playNum = MAX_PLAY_NUM;
        }
        if (1 == TakeAwayVolumeSetting.getIntance().getRemindSoundType()) {//小姐姐
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_remind_order.mp3", -1, preparedListener, completionListener);
        } else {
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_remind_order.mp3", -1, preparedListener, completionListener);
        }

        if (takeAwayVolumeDialog == null)
            takeAwayVolumeDialog = new TakeAwayVolumeDialog();

        takeAwayVolumeDialog.showContext(context);
    }

    //test =======================================
    public void testGirlNewTakeAwayOrder() {
        // Releases the current audio before the preview and passes no listeners, so playNum and
        // the busy flag are left alone and the clip plays once.
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_new_order.mp3", -1, null, null);
    }

    public void testBoyNewTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_new_order.mp3", -1, null, null);
    }

    public void testGirlCancleTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_cancel_order.mp3", -1, null, null);
    }

    public void testBoyCancleTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_cancel_order.mp3", -1, null, null);
    }

    public void testGirlApplyRefundTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_applyRefund_order.mp3", -1, null, null);
    }

    public void testBoyApplyRefundTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_applyRefund_order.mp3", -1, null, null);
    }

    public void testGirlRemindTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_remind_order.mp3", -1, null, null);
    }

    public void testBoyRemindTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_remind_order.mp3", -1, null, null);
    }

    //test =======================================

    private void setPlayNewSound(int type) {
        PLAY_NEW_SOUND = type;
    }

    /**
     * True unless a clip has been prepared and has not yet completed.
     */
    private boolean isCanPlayNewSound() {
        return PLAY_NEW_SOUND == 0 ? false : true;
    }

    /**
     * Reads the ringer mode from the system AudioManager; only RINGER_MODE_NORMAL lets the alert
     * sounds play.
     */
    private boolean isNormalVoiceOpen() {
        AudioManager audioManager = (AudioManager) RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}
