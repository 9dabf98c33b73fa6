/*
 * Store backed by the SharedPreferences file "alrevex_shared_prefer", using the reading and
 * writing of AbstractSharedPrefer. getInstance() makes the one instance on first call, and the
 * Context is the running application.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 应用通用存储 (更新提示、注册缓存等)
 */
public class AlrevexSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "alrevex_shared_prefer";

    private static AlrevexSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        // Null before BaseApplication.onCreate has run, so the store can't be used earlier.
        return BaseApplication.getInstance();
    }

    public static AlrevexSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new AlrevexSharedPrefer();
        }
        return sharedPrefer;
    }

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }
}
