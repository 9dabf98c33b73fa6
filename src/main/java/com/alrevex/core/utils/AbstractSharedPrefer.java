package com.alrevex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the SharedPreferences stores: a store names its file and gives the Context, and this
 * class reads and writes the values. Writes are committed at once, so a value survives a process
 * that is killed right after.
 */
public abstract class AbstractSharedPrefer {

    private Context initContext;

    public abstract Context getContext();

    public abstract String getPreferName();

    /**
     * Binds the store to the given context's application instead of {@link #getContext()}.
     */
    protected void init(Context context) {
        initContext = context.getApplicationContext();
    }

    protected SharedPreferences getSharedPreferences() {
        Context context = initContext != null ? initContext : getContext();
        return context.getSharedPreferences(getPreferName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public void setString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        getSharedPreferences().edit().remove(key).commit();
    }

    /**
     * Removes every value of this store.
     */
    public void clear() {
        getSharedPreferences().edit().clear().commit();
    }
}
