/*
 * A single lazily made store whose base class hooks return the application context and the name
 * "royal_system_Ewm".
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

public class SystemQRCodeSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "royal_system_Ewm";

    private static SystemQRCodeSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * The first call builds the instance, and each later call returns the same object.
     */
    public static SystemQRCodeSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new SystemQRCodeSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
