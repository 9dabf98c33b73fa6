/*
 * Started service that downloads an APK for each accepted start command through
 * OkHttpClientManager. A static set of URLs in progress makes a second start for a running URL get
 * dropped. Progress goes to shared preferences and, unless silent, to a notification. On success
 * the file moves to Const.APKPATH and is checked against the md5 if given. It is then installed,
 * offered through DialogActivity, or left on disk. Success and failure both clear the URL and the
 * flags, and the service stops only once no URL remains in progress.
 */
package com.normelin.royal.apkupdate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;
import com.normelin.royal.apkupdate.activity.DialogActivity;
import com.normelin.royal.apkupdate.common.Const;
import com.normelin.royal.apkupdate.util.SignUtil;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.NetManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the new APK to Const.APKPATH. While it runs, "key_update_forcing_downloading" is set
 * and "key_update_download_precent" holds the progress (the update screen reads both).
 */
public class DownloadApkService extends Service {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_MD5 = "extra_md5";
    public static final String EXTRA_SILENT = "extra_silent";
    public static final String EXTRA_INSTALL_DIRECTLY = "extra_install_directly";
    public static final String EXTRA_WIFI_ONLY = "extra_wifi_only";

    private static final String KEY_DOWNLOADING = "key_update_forcing_downloading";
    private static final String KEY_PERCENT = "key_update_download_precent";
    private static final String CHANNEL_ID = "apk_download";
    private static final int NOTIFICATION_ID = 0x5a1;
    /**
     * FileProvider.getUriForFile throws unless a provider with exactly this authority is declared
     * for the app.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.alrevex.merchant.provider";

    /**
     * Shared by all starts and readable from other classes through urlIsDownloading. Every access
     * holds the class lock, which that static synchronized method also takes.
     */
    private static final Set<String> downloadingUrls = new HashSet<String>();

    public static synchronized boolean urlIsDownloading(String url) {
        return url != null && downloadingUrls.contains(url);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent carries no URL, so nothing starts; the service stops only if no other
        // download is running.
        if (intent == null) {
            stopSelfIfIdle();
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(EXTRA_URL);
        final String md5 = intent.getStringExtra(EXTRA_MD5);
        final boolean silent = intent.getBooleanExtra(EXTRA_SILENT, false);
        final boolean installDirectly = intent.getBooleanExtra(EXTRA_INSTALL_DIRECTLY, false);
        boolean wifiOnly = intent.getBooleanExtra(EXTRA_WIFI_ONLY, false);
        // Drops the request when the URL is empty, already downloading, or Wi-Fi is required but
        // absent. Stopping only when idle ends a service started just for this request, while
        // running downloads keep it alive.
        if (TextUtils.isEmpty(url) || urlIsDownloading(url) || (wifiOnly && !NetManager.instance().isWifi())) {
            stopSelfIfIdle();
            return START_NOT_STICKY;
        }
        synchronized (DownloadApkService.class) {
            downloadingUrls.add(url);
        }
        // The update screen reads these two keys; the percent restarts at 0 for each new download.
        AlrevexSharedPrefer.getInstance().setBoolean(KEY_DOWNLOADING, true);
        AlrevexSharedPrefer.getInstance().setInt(KEY_PERCENT, 0);
        // Clears the APK left by an earlier download before the new one arrives.
        new File(Const.APKPATH).delete();
        if (!silent) {
            notifyProgress(0);
        }
        OkHttpClientManager.downloadAsyn(url, Const.APK_DIR, new OkHttpClientManager.FileDownLoadCallBack() {
            @Override
            public void onProgress(int progress) {
                // Capped at 99 so the stored value reaches 100 only in finishDownload, once the
                // file is in place. A reported 100 is stored as 99 until onSuccess, while the
                // notification shows the raw value.
                AlrevexSharedPrefer.getInstance().setInt(KEY_PERCENT, Math.min(progress, 99));
                if (!silent) {
                    notifyProgress(progress);
                }
            }

            @Override
            public void onSuccess(String filePath) {
                File apk = new File(Const.APKPATH);
                File downloaded = new File(filePath);
                // When the downloader's file is not already update.apk, it is renamed so install
                // and the checksum both use the one fixed path.
                if (!downloaded.equals(apk)) {
                    apk.delete();
                    downloaded.renameTo(apk);
                }
                // A null or empty md5 skips the check; otherwise the file's digest is compared
                // ignoring case.
                boolean valid = TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(SignUtil.md5EncodeFile(apk));
                // Runs before the outcome branches, so the percent reads 100, the flag clears and
                // the URL leaves the set even when validation fails.
                finishDownload(url);
                if (!valid) {
                    apk.delete();
                    UIUtil.showToastShort("安装包校验失败，请重新下载");
                } else if (installDirectly) {
                    install(apk);
                } else if (Const.isClickDownLoad) {
                    Intent dialog = new Intent(DownloadApkService.this, DialogActivity.class);
                    dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.putExtra("key_jump_base_data1", apk.getAbsolutePath());
                    dialog.putExtra("key_jump_base_data2", md5);
                    startActivity(dialog);
                }
                // Reset after every success, so a later download does not open the dialog for an
                // old tap.
                Const.isClickDownLoad = false;
                stopSelfIfIdle();
            }

            @Override
            public void onFailure(Exception e) {
                // The downloading flag clears but the percent keeps its last value. Removing the
                // URL lets a retry start.
                AlrevexSharedPrefer.getInstance().setBoolean(KEY_DOWNLOADING, false);
                synchronized (DownloadApkService.class) {
                    downloadingUrls.remove(url);
                }
                cancelNotification();
                UIUtil.showToastShort("下载失败，请检查网络后重试");
                stopSelfIfIdle();
            }
        });
        return START_NOT_STICKY;
    }

    private void finishDownload(String url) {
        AlrevexSharedPrefer.getInstance().setInt(KEY_PERCENT, 100);
        AlrevexSharedPrefer.getInstance().setBoolean(KEY_DOWNLOADING, false);
        synchronized (DownloadApkService.class) {
            downloadingUrls.remove(url);
        }
        cancelNotification();
    }

    private void install(File apk) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            i.setDataAndType(FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, apk),
                    "application/vnd.android.package-archive");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        startActivity(i);
    }

    private void notifyProgress(int progress) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        // Channels are needed from Android 8; re-creating one with the same id on each update
        // keeps the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // A bar out of 100, marked ongoing so it cannot be swiped away during the download.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOngoing(true);
        // The same id every time, so each update replaces the previous notification instead of
        // adding another.
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }

    private void stopSelfIfIdle() {
        // The empty check and stopSelf happen under the class lock, so no URL can be added between
        // them.
        synchronized (DownloadApkService.class) {
            if (downloadingUrls.isEmpty()) {
                stopSelf();
            }
        }
    }
}
