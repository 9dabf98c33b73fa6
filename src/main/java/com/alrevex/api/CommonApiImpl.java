/*
 * Sends a version-update check as a POST whose parameters describe this app and device, with the
 * installed version code. The reply and its errors go to the given callback.
 */
package com.alrevex.api;

import android.os.Build;

import com.alrevex.bean.login.AppUpgradeResponse;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.DeviceUtils;

import java.util.HashMap;

public class CommonApiImpl extends BaseApiImp {
    public static int checkVersionUpdate(BaseMetaCallBack<AppUpgradeResponse> callBack, Object tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appType", "2");
        params.put("deviceType", "2");
        params.put("imei", DeviceUtils.getIMEI(BaseApplication.getInstance().getApplicationContext()));
        params.put("osType", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        // The version is the numeric version code, not the version name.
        params.put("version", "" + AppUtil.getVersionCode(BaseApplication.getInstance().getApplicationContext()));
        params.put("versionType", "1");
        postResquest(UrlContainer.getCheckVersionUpdateUrl(), params, callBack, tag);
        // Always returns -1, whatever the request does.
        return -1;
    }
}
