/*
 * Reads the running app's own version name and version code from the package manager. Both public
 * methods go through getPackageInfo and fall back to "" or 0 when no info is available.
 */
package com.normelin.royal.apkupdate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's version.
 */
public class PackageManagerUtil {

    public static String getPackageVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A null PackageInfo or a null versionName both become "", so callers never receive null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getPackageVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests only the basic package record. The app looks up its own package
            // name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is turned into null, which the callers above map to their defaults.
            return null;
        }
    }
}
