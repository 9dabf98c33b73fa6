/*
 * Merchant onboarding store, one lazily created instance that supplies the application context and
 * a fixed preference name.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**关于商家入驻
 */
public class StoreRegisterSharedPrefer extends AbstractSharedPrefer {

    /**
     * Separate from the "store_register_id" name used by StoreRegisterIdSharedPrefer, and the two
     * names must stay distinct.
     */
    private static final String PREFER_NAME = "store_register";

    private static StoreRegisterSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    public static StoreRegisterSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new StoreRegisterSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
