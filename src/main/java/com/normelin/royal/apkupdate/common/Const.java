package com.normelin.royal.apkupdate.common;

import com.normelin.royal.tools.Constants;

/**
 * Where the downloaded APK is kept, and whether the user asked for the running download.
 */
public class Const {

    public static final String APK_DIR = Constants.BASE_PATH + "apk/";
    public static final String APKPATH = APK_DIR + "update.apk";

    /** Set when the user tapped to update: the installer is offered once the download is done. */
    public static boolean isClickDownLoad = false;
}
