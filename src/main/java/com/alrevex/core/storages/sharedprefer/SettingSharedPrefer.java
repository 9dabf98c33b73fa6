/*
 * Settings store reached through a single lazily built instance, named "royal_settings" and using
 * the application context.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 日葆设置保存
 *
 */
public class SettingSharedPrefer extends AbstractSharedPrefer{

    private static final String PREFER_NAME = "royal_settings";

    private static SettingSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * The first call creates the instance, and each later call returns it.
     */
    public static SettingSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new SettingSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
