package com.normelin.royal.apkupdate.interf;

import com.normelin.royal.apkupdate.bean.AppUpdateBean;

/**
 * Result of AppUpdateManager.checkAppIsNeedUpdate: code 200 with the newest version in body,
 * else the error code and no body.
 */
public interface AppUpdateCheckCallBack {
    void onCompleted(int code, boolean isNewApk, AppUpdateBean body);
}
