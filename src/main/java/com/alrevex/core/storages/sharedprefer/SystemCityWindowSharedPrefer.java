/*
 * Store for the city-switch prompt setting, reached through one lazily built instance that gives
 * the base class the application context and this class's name.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 日葆城市切换提示框不在显示
 *
 */
public class SystemCityWindowSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "royal_system_city_window_mask";
    private static SystemCityWindowSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    /**
     * Built on the first call and returned as is on all later calls.
     */
    public static SystemCityWindowSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new SystemCityWindowSharedPrefer();
        }
        return sharedPrefer;
    }

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }
}
