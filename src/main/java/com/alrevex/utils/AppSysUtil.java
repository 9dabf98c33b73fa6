package com.alrevex.utils;

import android.os.Build;

/**
 * Facts about the phone's system.
 */
public class AppSysUtil {

    /**
     * Whether the phone is made by Huawei (or its Honor brand), which gets Huawei push.
     */
    public static boolean isHuaWei() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return manufacturer.contains("huawei") || brand.contains("huawei") || brand.contains("honor");
    }
}
