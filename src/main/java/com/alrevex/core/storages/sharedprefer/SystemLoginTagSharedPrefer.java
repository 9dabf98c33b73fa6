/*
 * Holds the logged-in-elsewhere tag through one lazily created instance that gives
 * AbstractSharedPrefer the application context and its name.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**保存是否已经在其他设备上登录了*/
public class SystemLoginTagSharedPrefer extends AbstractSharedPrefer{

    private static final String PREFER_NAME ="royal_system_login_tag";
    private static SystemLoginTagSharedPrefer sharedPrefer;
    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Creates the instance only when sharedPrefer is still null, then returns the stored one.
     */
    public static SystemLoginTagSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new SystemLoginTagSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }
}
