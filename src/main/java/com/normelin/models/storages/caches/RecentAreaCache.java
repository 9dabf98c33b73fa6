package com.normelin.models.storages.caches;

import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;

/**
 * Keeps the name of the area the user picked last, across restarts.
 */
public class RecentAreaCache {

    private static final String KEY_LAST_SELECT = "recent_area_last_select";

    public static void setLastSelect(String selectName) {
        CommonSharedPrefer.getInstance().setString(KEY_LAST_SELECT, selectName);
    }

    public static String getLastSelect() {
        return CommonSharedPrefer.getInstance().getString(KEY_LAST_SELECT, "");
    }
}
