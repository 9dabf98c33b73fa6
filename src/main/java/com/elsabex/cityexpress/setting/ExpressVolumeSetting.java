package com.elsabex.cityexpress.setting;

import com.alrevex.core.storages.sharedprefer.ExpressPayAgentSharedPrefer;

/**
 * The courier's new-order alert settings, kept on the phone: voice alert on or off, SMS and
 * phone-call alerts on or off (as set on the server), and how many times the voice plays (1-3).
 */
public class ExpressVolumeSetting {

    private static final String KEY_TIPS_OPEN = "express_tips_open";
    private static final String KEY_SMS_TIPS_OPEN = "express_sms_tips_open";
    private static final String KEY_PHONE_TIPS_OPEN = "express_phone_tips_open";
    private static final String KEY_PLAY_TIMES = "express_play_times";

    private static ExpressVolumeSetting instance;

    public static synchronized ExpressVolumeSetting getIntance() {
        if (instance == null) {
            instance = new ExpressVolumeSetting();
        }
        return instance;
    }

    private ExpressPayAgentSharedPrefer prefer() {
        return ExpressPayAgentSharedPrefer.getInstance();
    }

    public boolean getExpressTipsOpen() {
        return prefer().getBoolean(KEY_TIPS_OPEN, true);
    }

    public void setExpressTipsOpen(boolean open) {
        prefer().setBoolean(KEY_TIPS_OPEN, open);
    }

    public boolean getExpressSmsTipsOpen() {
        return prefer().getBoolean(KEY_SMS_TIPS_OPEN, false);
    }

    public void setExpressSmsTipsOpen(boolean open) {
        prefer().setBoolean(KEY_SMS_TIPS_OPEN, open);
    }

    public boolean getExpressPhoneTipsOpen() {
        return prefer().getBoolean(KEY_PHONE_TIPS_OPEN, false);
    }

    public void setExpressPhoneTipsOpen(boolean open) {
        prefer().setBoolean(KEY_PHONE_TIPS_OPEN, open);
    }

    /**
     * How many times the new-order voice plays; 1 unless set.
     */
    public int getExpressPlayTimes() {
        return prefer().getInt(KEY_PLAY_TIMES, 1);
    }

    public void setExpressPlayTimes(int times) {
        prefer().setInt(KEY_PLAY_TIMES, times);
    }
}
