package com.elsabex.util.authlogin.config;

/**
 * State of the third-party sign-in.
 */
public class Constant {

    /**
     * A sign-in was started in the last few seconds; further attempts are dropped meanwhile.
     */
    public static boolean isLoginProcess = false;
}
