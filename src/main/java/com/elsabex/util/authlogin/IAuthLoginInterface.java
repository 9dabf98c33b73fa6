package com.elsabex.util.authlogin;

/**
 * Told when a third-party sign-in has given an app account to log in with: its phone and the MD5
 * of its password.
 */
public interface IAuthLoginInterface {
    void onAuthLoginSuccess(String phone, String md5Pwd);
}
