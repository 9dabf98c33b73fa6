/*
 * Supplies AbstractSharedPrefer with the application-wide context and a fixed preference name for
 * commonly shared values, reached through one lazily made instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 存储常用共享数据
 */
public class CommonSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "xhh_shared_preference";

    private static CommonSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * The first call constructs the object, and each later call returns the one stored in
     * sharedPrefer.
     */
    public static CommonSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new CommonSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
