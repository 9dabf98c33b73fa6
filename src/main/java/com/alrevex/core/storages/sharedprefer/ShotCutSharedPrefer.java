/*
 * Shortcut store that exists only as one instance. The constructor is private, getInstance creates
 * the object under a class lock, and the base class receives the application context and the name
 * "shotcut".
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

public class ShotCutSharedPrefer extends AbstractSharedPrefer {

    private static final String SP_SHOTCUT = "shotcut";

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    /**
     * Private, so code outside this class must go through getInstance.
     */
    private ShotCutSharedPrefer() {
    }

    private static ShotCutSharedPrefer instance;

    /**
     * The unlocked check avoids locking once the instance exists. The check repeated under the
     * lock keeps two threads from each creating an instance.
     */
    public static ShotCutSharedPrefer getInstance() {
        if (instance == null) {
            //添加双检锁的目的是减少加锁次数
            synchronized (ShotCutSharedPrefer.class) {
                if (instance == null) {
                    instance = new ShotCutSharedPrefer();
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
