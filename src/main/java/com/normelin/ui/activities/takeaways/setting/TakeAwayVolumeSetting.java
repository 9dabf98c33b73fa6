package com.normelin.ui.activities.takeaways.setting;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * The merchant's takeaway alert settings, kept in SharedPreferences: for each alert kind (new
 * order, cancel, refund, remind) the sound type (1 common voice, 2 the other voice) and the repeat
 * count (1 once, 2 three times, 3 until stopped); vibration; the two confirm-popup switches; and
 * whether the low-volume tip is still to be shown. A new login resets them
 * (setTakeAwayVolumeSettingNull).
 */
public class TakeAwayVolumeSetting extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "takeaway_volume_setting";

    private static final String KEY_NEW_ORDER_SOUND_TYPE = "new_order_sound_type";
    private static final String KEY_NEW_ORDER_SOUND_NUM = "new_order_sound_num";
    private static final String KEY_CANCEL_SOUND_TYPE = "cancel_sound_type";
    private static final String KEY_CANCEL_SOUND_NUM = "cancel_sound_num";
    private static final String KEY_REFUND_SOUND_TYPE = "refund_sound_type";
    private static final String KEY_REFUND_SOUND_NUM = "refund_sound_num";
    private static final String KEY_REMIND_SOUND_TYPE = "remind_sound_type";
    private static final String KEY_REMIND_SOUND_NUM = "remind_sound_num";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_REFUND_ORDER_CONFIRM_POP = "refund_order_confirm_pop";
    private static final String KEY_NOW_ORDER_CONFIRM_POP = "now_order_confirm_pop";
    private static final String KEY_VOLUME_TIPS_DIALOG = "volume_tips_dialog";

    private static TakeAwayVolumeSetting sInstance;

    public static synchronized TakeAwayVolumeSetting getIntance() {
        if (sInstance == null) {
            sInstance = new TakeAwayVolumeSetting();
        }
        return sInstance;
    }

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

    /**
     * Back to the defaults. The low-volume tip flag is set on its own by the caller.
     */
    public void setTakeAwayVolumeSettingNull() {
        clear();
    }

    public int getNewOrderSoundType() {
        return getInt(KEY_NEW_ORDER_SOUND_TYPE, 1);
    }

    public void setNewOrderSoundType(int type) {
        setInt(KEY_NEW_ORDER_SOUND_TYPE, type);
    }

    public int getNewOrderSoundNum() {
        return getInt(KEY_NEW_ORDER_SOUND_NUM, 1);
    }

    public void setNewOrderSoundNum(int num) {
        setInt(KEY_NEW_ORDER_SOUND_NUM, num);
    }

    public int getCancelSoundType() {
        return getInt(KEY_CANCEL_SOUND_TYPE, 1);
    }

    public void setCancelSoundType(int type) {
        setInt(KEY_CANCEL_SOUND_TYPE, type);
    }

    public int getCancelSoundNum() {
        return getInt(KEY_CANCEL_SOUND_NUM, 1);
    }

    public void setCancelSoundNum(int num) {
        setInt(KEY_CANCEL_SOUND_NUM, num);
    }

    public int getRefundSoundType() {
        return getInt(KEY_REFUND_SOUND_TYPE, 1);
    }

    public void setRefundSoundType(int type) {
        setInt(KEY_REFUND_SOUND_TYPE, type);
    }

    public int getRefundSoundNum() {
        return getInt(KEY_REFUND_SOUND_NUM, 1);
    }

    public void setRefundSoundNum(int num) {
        setInt(KEY_REFUND_SOUND_NUM, num);
    }

    public int getRemindSoundType() {
        return getInt(KEY_REMIND_SOUND_TYPE, 1);
    }

    public void setRemindSoundType(int type) {
        setInt(KEY_REMIND_SOUND_TYPE, type);
    }

    public int getRemindSoundNum() {
        return getInt(KEY_REMIND_SOUND_NUM, 1);
    }

    public void setRemindSoundNum(int num) {
        setInt(KEY_REMIND_SOUND_NUM, num);
    }

    public boolean getVibrationType() {
        return getBoolean(KEY_VIBRATION, true);
    }

    public void setVibrationType(boolean vibration) {
        setBoolean(KEY_VIBRATION, vibration);
    }

    /** True: refusing an order asks for confirmation first. */
    public boolean getRefundOrderConfirmPop() {
        return getBoolean(KEY_REFUND_ORDER_CONFIRM_POP, true);
    }

    public void setRefundOrderConfirmPop(boolean show) {
        setBoolean(KEY_REFUND_ORDER_CONFIRM_POP, show);
    }

    /** True: taking an immediate order asks for confirmation first. */
    public boolean getNowOrderConfirmPop() {
        return getBoolean(KEY_NOW_ORDER_CONFIRM_POP, true);
    }

    public void setNowOrderConfirmPop(boolean show) {
        setBoolean(KEY_NOW_ORDER_CONFIRM_POP, show);
    }

    /** True while the silent/low-volume tip is still to be shown on the merchant center. */
    public boolean getTakeAwayVolumTipsDialog() {
        return getBoolean(KEY_VOLUME_TIPS_DIALOG, true);
    }

    public void setTakeAwayVolumTipsDialog(boolean show) {
        setBoolean(KEY_VOLUME_TIPS_DIALOG, show);
    }
}
