/*
 * Store kept as one instance. The private constructor forces use of getInstance, which creates the
 * object under a class lock and hands the base class the application context and the name
 * "take_away".
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

public class TakeAwaySharedPrefer extends AbstractSharedPrefer {

    /**
     * The constant keeps the name SP_SHOTCUT but holds "take_away", not ShotCutSharedPrefer's
     * "shotcut".
     */
    private static final String SP_SHOTCUT = "take_away";

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    private TakeAwaySharedPrefer() {
    }

    private static TakeAwaySharedPrefer instance;

    /**
     * An unlocked check handles the common case, then a second check under the class lock stops a
     * waiting thread from creating another instance.
     */
    public static TakeAwaySharedPrefer getInstance() {
        if (instance == null) {
            //添加双检锁的目的是减少加锁次数
            synchronized (TakeAwaySharedPrefer.class) {
                if (instance == null) {
                    instance = new TakeAwaySharedPrefer();
                }
            }
        }
        return instance;
    }

    @Override
    public String getPreferName() {
        return SP_SHOTCUT;
    }
}
