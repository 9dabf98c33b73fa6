/*
 * Friend verification setting store with one instance, made by getInstance through the private
 * no-argument constructor. It answers the base class with the application context and
 * "royal_system_settings".
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**设置是否接收好友验证消息
 */
public class SystemSettingSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "royal_system_settings";

    private static SystemSettingSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    private SystemSettingSharedPrefer(Context context){
        init(context);
    }
    /**
     * Private, so getInstance is the only way in from outside. It does no setup of its own.
     */
    private SystemSettingSharedPrefer(){

    }

    /**
     * Creates the instance with the no-argument constructor on the first call and reuses that
     * object.
     */
    public static SystemSettingSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new SystemSettingSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
