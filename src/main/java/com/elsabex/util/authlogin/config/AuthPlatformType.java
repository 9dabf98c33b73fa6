package com.elsabex.util.authlogin.config;

/**
 * The third-party platforms the app can sign in with.
 */
public enum AuthPlatformType {
    LOGIN_TYPE_WECHAT
}
