/*
 * One lazily created store for the city-switch flag, returning the application context and the
 * name "islocation" to the base class.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 判断城市是否切换
 */
public class IsLocationSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "islocation";

    private static IsLocationSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Built on first use and reused afterward, so every caller reads and writes through the same
     * object.
     */
    public static IsLocationSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new IsLocationSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
