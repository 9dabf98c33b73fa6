package com.alrevex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identifiers and facts of the phone. An identifier the system refuses (newer Android keeps
 * IMEI, serial and MAC from apps) falls back to the Android id, and that to the installation id.
 */
public class DeviceUtils {

    private static final String PREFS_DEVICE = "device_utils";
    private static final String KEY_INSTALLATION_ID = "installation_id";

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The Android version (e.g. "10").
     */
    public static String getFirmware() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            // No permission, or the system keeps the IMEI from apps.
        }
        return TextUtils.isEmpty(imei) ? getDeviceId(context) : imei;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The Android id, else the installation id.
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        return TextUtils.isEmpty(androidId) ? getInstallionId(context) : androidId;
    }

    /**
     * An id made on the app's first use and kept until it is uninstalled.
     */
    public static synchronized String getInstallionId(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALLATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALLATION_ID, id).commit();
        }
        return id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber(Context context) {
        String serial = null;
        try {
            serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            // No permission.
        }
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            return getDeviceId(context);
        }
        return serial;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getLocalMac(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            // No permission.
        }
        return mac == null ? "" : mac;
    }
}
