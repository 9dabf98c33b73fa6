package com.alrevex.core.utils;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.google.gson.Gson;

/**
 * General app store ("sp_utils"): tokens, flags and objects saved as JSON.
 */
public class SPUtils extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "sp_utils";

    private static SPUtils instance;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils();
                }
            }
        }
        return instance;
    }

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

    /**
     * Saves the object as JSON under the key; null removes the key.
     */
    public void putObjectValue(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        setString(key, new Gson().toJson(value));
    }

    /**
     * Reads an object saved by putObjectValue, or null when none is stored or it can't be read.
     */
    public <T> T getObjectValue(String key, Class<T> clazz) {
        String json = getString(key, null);
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
