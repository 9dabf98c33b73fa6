package com.normelin.royal.apkupdate.manager;

import android.content.Context;
import android.content.Intent;

import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.login.AppUpgradeInfoBean;
import com.alrevex.bean.login.AppUpgradeResponse;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;
import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.bean.AppUpdateBean;
import com.normelin.royal.apkupdate.interf.AppUpdateCheckCallBack;
import com.normelin.royal.apkupdate.service.DownloadApkService;
import com.normelin.royal.apkupdate.util.PackageManagerUtil;

/**
 * Asks the server for the newest version and starts its download.
 */
public class AppUpdateManager {

    public static final String KEY_APP_UPDATE_CONTENT = "key_app_update_content";

    private static AppUpdateManager instance;

    private AppUpdateManager() {
    }

    public static synchronized AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    /**
     * Asks for the newest version; the answer is kept under "key_app_update_content" and handed
     * to callBack with isNewApk telling whether it is newer than this app.
     */
    public void checkAppIsNeedUpdate(final AppUpdateCheckCallBack callBack) {
        ApiManager.checkVersionUpdate(new BaseMetaCallBack<AppUpgradeResponse>() {
            @Override
            public void onSuccess(AppUpgradeResponse response, int id) {
                AppUpdateBean bean = toUpdateBean(response);
                AlrevexSharedPrefer.getInstance().setString(KEY_APP_UPDATE_CONTENT, new Gson().toJson(bean));
                boolean isNewApk = bean.getBody() != null && bean.getBody().getVersion()
                        > PackageManagerUtil.getPackageVersionCode(RoyalApplication.getInstance());
                if (callBack != null) {
                    callBack.onCompleted(bean.getMeta() == null ? 200 : bean.getMeta().getCode(), isNewApk, bean);
                }
            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                if (callBack != null) {
                    callBack.onCompleted(code, false, null);
                }
            }
        }, this);
    }

    private static AppUpdateBean toUpdateBean(AppUpgradeResponse response) {
        AppUpdateBean bean = new AppUpdateBean();
        bean.meta = response == null ? null : response.meta;
        AppUpgradeInfoBean info = response == null ? null : response.body;
        if (info != null) {
            AppUpdateBean.BodyBean body = new AppUpdateBean.BodyBean();
            body.setUrl(info.url);
            body.setPackage_md5("");
            body.setVersion(info.nextVersion);
            body.setVersion_name(info.viewVersion);
            body.setDetail_text(info.tipsContent);
            body.setUpdate_level(info.isForceUpdate() ? "2" : "1");
            bean.setBody(body);
        }
        return bean;
    }

    /**
     * Downloads the APK at url (md5 empty: not checked) in the background, with a progress
     * notification unless silent. When done, the installer is opened at once with
     * installDirectly, else the install dialog is shown if the user asked for the update.
     */
    public void startDownloadApk(String url, String md5, boolean silent, boolean installDirectly) {
        startDownloadApk(url, md5, silent, installDirectly, false);
    }

    /**
     * As above; with wifiOnly the download only starts on Wi-Fi.
     */
    public void startDownloadApk(String url, String md5, boolean silent, boolean installDirectly, boolean wifiOnly) {
        if (url == null || url.length() == 0) {
            return;
        }
        Context context = RoyalApplication.getInstance();
        Intent intent = new Intent(context, DownloadApkService.class);
        intent.putExtra(DownloadApkService.EXTRA_URL, url);
        intent.putExtra(DownloadApkService.EXTRA_MD5, md5);
        intent.putExtra(DownloadApkService.EXTRA_SILENT, silent);
        intent.putExtra(DownloadApkService.EXTRA_INSTALL_DIRECTLY, installDirectly);
        intent.putExtra(DownloadApkService.EXTRA_WIFI_ONLY, wifiOnly);
        context.startService(intent);
    }
}
