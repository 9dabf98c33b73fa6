/*
 * Gives the chat background store one shared instance that answers the base class hooks with the
 * application context and the name "royal_chat_bg".
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 自定义聊天背景SharedPreferences
 */
public class ChatBgSharedPrefer extends AbstractSharedPrefer{

    private static final String PREFER_NAME = "royal_chat_bg";
    private static ChatBgSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }
    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static ChatBgSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new ChatBgSharedPrefer();
        }
        return sharedPrefer;
    }
    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
