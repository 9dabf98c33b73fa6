package com.elsabex.util.authlogin.authapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Platform facts for the third-party sign-in: its name, whether its app is installed, and which
 * platform the current login came from (kept in the settings so auto-login can repeat it).
 */
public class AuthHelper {

    private static final String KEY_AUTH_PLATFORM = "key_auth_login_platform";
    private static final String PACKAGE_WECHAT = "com.tencent.mm";

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPlatformName(AuthPlatformType platformType) {
        if (platformType == AuthPlatformType.LOGIN_TYPE_WECHAT) {
            return Wechat.NAME;
        }
        return "";
    }

    /**
     * Whether the platform's app is installed.
     */
    public static boolean isPlatformAvilible(Context context, AuthPlatformType platformType) {
        if (platformType != AuthPlatformType.LOGIN_TYPE_WECHAT) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(PACKAGE_WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Remembers the platform of the current login; null forgets it (a login with the password).
     */
    public static void setAuthLoginCacheData(AuthPlatformType platformType) {
        SystemSettingSharedPrefer.getInstance().setString(KEY_AUTH_PLATFORM,
                platformType == null ? "" : getPlatformName(platformType));
    }

    /**
     * The platform name of the current login, or defaultValue when it was not a third-party login.
     */
    public static String getAuthLoginCacheData(String defaultValue) {
        String name = SystemSettingSharedPrefer.getInstance().getString(KEY_AUTH_PLATFORM, "");
        return name == null || name.length() == 0 ? defaultValue : name;
    }
}
