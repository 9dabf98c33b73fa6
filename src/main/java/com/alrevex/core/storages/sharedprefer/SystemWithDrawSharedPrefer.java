/*
 * One lazily created store named "royal_system_withdrawal_record_type", returning that name and
 * the application context to the base class.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

public class  SystemWithDrawSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "royal_system_withdrawal_record_type";

    private static  SystemWithDrawSharedPrefer sharedPrefer;
    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Made on the first call and reused after that, so all callers share one object.
     */
    public static SystemWithDrawSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new  SystemWithDrawSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
