/*
 * Both sizes are read once, when the class loads, and are not refreshed after that.
 */
package com.normelin.royal.apkupdate.manager;

import android.content.res.Resources;

/**
 * The screen size in pixels.
 */
public class DeviceInfo {

    public static int ScreenWidthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int ScreenHeightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
}
