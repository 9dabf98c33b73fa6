/*
 * Offline tool data store with one lazily created instance that supplies the application context
 * and "share_wlw_data" to the base class.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 线下工具容器
 */
public class ShareWlwDataSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "share_wlw_data";

    private static ShareWlwDataSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Creates the instance on first request and reuses the same object afterward.
     */
    public static ShareWlwDataSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new ShareWlwDataSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
