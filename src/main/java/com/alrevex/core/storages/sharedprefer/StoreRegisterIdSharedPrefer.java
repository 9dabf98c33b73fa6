/*
 * Shop-opening store, one lazily created instance that gives the base class the application
 * context and its own preference name.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 开店保存
 *
 */
public class StoreRegisterIdSharedPrefer extends AbstractSharedPrefer{

    /**
     * Differs from StoreRegisterSharedPrefer's "store_register", so the two classes keep separate
     * names.
     */
    private static final String PREFER_NAME = "store_register_id";

    private static StoreRegisterIdSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    public static StoreRegisterIdSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new StoreRegisterIdSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
