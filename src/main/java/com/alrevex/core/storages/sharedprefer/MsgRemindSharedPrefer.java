/*
 * Message reminder store built as a single lazily created instance over the preference name
 * "msgremind" and the application context.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**消息提醒
 */
public class MsgRemindSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "msgremind";

    private static MsgRemindSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Returns the existing object when one has been made, otherwise creates and keeps it.
     */
    public static MsgRemindSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new MsgRemindSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
