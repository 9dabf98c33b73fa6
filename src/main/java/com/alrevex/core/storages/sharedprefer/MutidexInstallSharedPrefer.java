package com.alrevex.core.storages.sharedprefer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * MultiDex 安装标记存储. It is used from Application.attachBaseContext, before the application
 * instance exists, so it takes the Context on each call; the dex process and the main process
 * both use it, so the file is opened in multi-process mode.
 */
public class MutidexInstallSharedPrefer {

    private static final String PREFER_NAME = "mutidex_install";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFER_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).commit();
    }
}
