/*
 * Keeps one ExpressPayAgentSharedPrefer object that gives the base class the application context
 * and the name "expressPayAgent".
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 *   小跑代购订单支付时生成的预付账户Id
 */

public class ExpressPayAgentSharedPrefer extends AbstractSharedPrefer
{
    private static final String SP_EXPRESSPAYAGENT = "expressPayAgent";

    public Context getContext()
    {
        return BaseApplication.getInstance();
    }

    private static ExpressPayAgentSharedPrefer instance;

    /**
     * The outer null check skips the lock once the object exists. The inner check inside the class
     * lock stops a thread that waited on the lock from building a second object after another
     * thread already did.
     */
    public static ExpressPayAgentSharedPrefer getInstance() {
        if (instance == null) {
            //添加双检锁的目的是减少加锁次数
            synchronized (ExpressPayAgentSharedPrefer.class) {
                if (instance == null) {
                    instance = new ExpressPayAgentSharedPrefer();
                }
            }
        }
        return instance;
    }
    @Override
    public String getPreferName() {
        return SP_EXPRESSPAYAGENT;
    }
}
