package com.normelin.royal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.normelin.royal.tools.Constants;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * The app's package and process, and which payment apps are installed.
 */
public class PackageUtil {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /** The name of the process with that id, read from /proc; null when it cannot be read. */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline")));
            String name = reader.readLine();
            if (name != null) {
                name = name.trim();
                int end = name.indexOf('\0');
                if (end >= 0) {
                    name = name.substring(0, end);
                }
            }
            return name;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** This app's package info; an empty one when it cannot be had. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.versionName = "";
            return info;
        }
    }

    /**
     * The SHA-1 digest the APK's signing manifest records for classes2.dex; changes with every
     * build. Null when the APK has none.
     */
    public static String get2thDexSHA1(Context context) {
        JarFile jar = null;
        try {
            jar = new JarFile(context.getApplicationInfo().sourceDir);
            Manifest manifest = jar.getManifest();
            if (manifest == null) {
                return null;
            }
            Attributes attributes = manifest.getAttributes("classes2.dex");
            return attributes == null ? null : attributes.getValue("SHA1-Digest");
        } catch (Exception e) {
            return null;
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean checkAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when WeChat is installed and new enough to pay. */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
