package com.normelin.royal.util;

import com.alrevex.core.utils.SPUtils;

/**
 * Whether the logged-in store is frozen by the platform (told by the "store_freezeOrUn" system
 * message); kept across restarts.
 */
public class StoreStateIsOkUtil {

    private static final String KEY_STORE_FREEZE = "key_store_freeze_state";

    public static boolean storeStateIsNormal() {
        return !SPUtils.getInstance().getBoolean(KEY_STORE_FREEZE, false);
    }

    public static void setStoreFreezeState() {
        SPUtils.getInstance().setBoolean(KEY_STORE_FREEZE, true);
    }

    public static void setStoreNoFreezeState() {
        SPUtils.getInstance().setBoolean(KEY_STORE_FREEZE, false);
    }
}
