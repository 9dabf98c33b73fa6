/*
 * A login data store kept as a single instance that gives AbstractSharedPrefer the application
 * context and the preference name "royal_system_login".
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 日葆登录Sharedpreferences
 *
 */
public class LoginSharedPrefer extends AbstractSharedPrefer{

    private static final String PREFER_NAME = "royal_system_login";
    private static LoginSharedPrefer instance;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Constructed on the first call, and later calls get the same instance back.
     */
    public static LoginSharedPrefer getInstance() {
        if (instance == null) {
            instance = new LoginSharedPrefer();
        }
        return instance;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }
}
