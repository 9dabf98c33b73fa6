/*
 * One lazily created store whose base class hooks return the application context and
 * "royal_system_star_display_type".
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

public class SystemStarDisplaySharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "royal_system_star_display_type";

    private static SystemStarDisplaySharedPrefer sharedPrefer;
    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Constructed on the first call and handed back unchanged on every later call.
     */
    public static SystemStarDisplaySharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new SystemStarDisplaySharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
