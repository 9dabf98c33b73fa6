/*
 * Home page store, one shared instance that answers the base class hooks with the application
 * context and "royal_home_global_xml".
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 *日葆首页保存
 *
 */
public class RoyalHomeGlobalSharedPrefer extends AbstractSharedPrefer{

    private static final String PREFER_NAME = "royal_home_global_xml";

    private static RoyalHomeGlobalSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Made once on the first call and returned unchanged after that. getContext goes to the
     * application object, not to any screen.
     */
    public static RoyalHomeGlobalSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new RoyalHomeGlobalSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
