package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 存储常用共享数据
 */
public class CountSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "count";

    private static CountSharedPrefer sharedPrefer;

    /**
     * The application context outlives any screen, so it is safe to keep here.
     */
    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Made on the first call, then the stored object is reused.
     */
    public static CountSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new CountSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

    /**
     * Whether the app has been started before: the launch screens store the start count under
     * "count" on each counted start.
     */
    public boolean getStar() {
        return getInt("count", 0) > 0;
    }

}
