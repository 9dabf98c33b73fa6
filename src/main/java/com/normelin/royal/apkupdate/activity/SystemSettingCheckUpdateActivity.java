/*
 * A settings screen that checks the server for a newer APK, then downloads, verifies and installs
 * it. initData either runs a fresh check through AppUpdateManager or, if a forced download is
 * already flagged in shared preferences, reloads the update details from cached JSON and starts
 * polling download progress. mCurrentStatus switches between a prepare state and a downloading
 * state, and refreshSubmit redraws the button and progress bar from it and mProgress. On submit, a
 * newer version code starts an AsyncTask that hashes any APK already at Const.APKPATH. On an MD5
 * match it installs that file; otherwise it starts a download and polls its progress once a second
 * until it reaches 100.
 */
package com.normelin.royal.apkupdate.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.bean.AppUpdateBean;
import com.normelin.royal.apkupdate.common.Const;
import com.normelin.royal.apkupdate.interf.AppUpdateCheckCallBack;
import com.normelin.royal.apkupdate.manager.AppUpdateManager;
import com.normelin.royal.apkupdate.util.PackageManagerUtil;
import com.normelin.royal.apkupdate.util.SignUtil;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;

import java.io.File;
import java.util.concurrent.Executors;

public class SystemSettingCheckUpdateActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvCurrVersionName;
    private TextView mTvUpdateContent;
    private TextView mTvNewVersionName;
    private ProgressBar mDownLoadProgress;
    private TextView mTvCheckSubmit;
    private LoadingDialog mLoading;
    private int mProgress;
    private String mDownLoadUrl;
    private String mMD5Value;
    private int mNewVersion;
    private int mCode;
    private String update_level;
    private final int APK_DOWN_LOAD_PREPARE = 101;
    private final int APK_DOWN_LOAD_ING = 102;
    /**
     * Screen state: APK_DOWN_LOAD_PREPARE lets the button start verification, APK_DOWN_LOAD_ING
     * disables it and shows the percent.
     */
    private int mCurrentStatus = APK_DOWN_LOAD_PREPARE;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_setting_check_update);
        initView();

        initData();
    }

    private void initView() {
        mTvCurrVersionName = (TextView) findViewById(R.id.tv_current_app_version_name);
        mTvNewVersionName = (TextView) findViewById(R.id.tv_new_app_version_name);
        mTvUpdateContent = (TextView) findViewById(R.id.tv_app_update_content);
        mDownLoadProgress = (ProgressBar) findViewById(R.id.pb_app_down_load_progress);
        mDownLoadProgress.setMax(100);// 设置最大值
        mTvCheckSubmit = (TextView) findViewById(R.id.tv_update_submit);
        mTvCheckSubmit.setOnClickListener(this);

    }
    /**
     * 判断之前是否已经启动过下载任务
     */
    private void initData() {
        // Shown until update details are known. The check callback dismisses it, or the restore
        // branch below dismisses it directly.
        mLoading = new LoadingDialog(this, null);
        mLoading.show();
        setTitle(UIUtil.getString(R.string.app_check_update));
        mTvCurrVersionName.setText(UIUtil.getString(R.string.app_check_update_current_version_name) + PackageManagerUtil.getPackageVersionName(UIUtil.getContext()));
        // This flag marks a forced download in progress; the hash task clears it after a verified
        // install.
        boolean isForceUpdate = AlrevexSharedPrefer.getInstance().getBoolean("key_update_forcing_downloading", false);
        if(isForceUpdate == false){
            mCurrentStatus = APK_DOWN_LOAD_PREPARE;
            refreshSubmit();
            checkUpdate();

        }else{
            mCurrentStatus = APK_DOWN_LOAD_ING;
            refreshSubmit();
            // Restores the update details from cached JSON so a running forced download can be
            // shown without asking the server again.
            String contentStr = AlrevexSharedPrefer.getInstance().getString("key_app_update_content", "");
            if (contentStr != null && contentStr.length() > 0) {
                Gson gson = new Gson();
                AppUpdateBean body = gson.fromJson(contentStr, AppUpdateBean.class);
                // Only a meta code of 200 means the body holds usable details; any other code, or
                // an empty cache, falls back to a network check.
                mCode = body.getMeta().getCode();
                if (mCode == 200) {
                    mDownLoadUrl = body.getBody().getUrl();
                    mMD5Value = body.getBody().getPackage_md5();
                    mNewVersion  = body.getBody().getVersion();
                    String mNewVersionName  = body.getBody().getVersion_name();
                    mTvNewVersionName.setText(UIUtil.getString(R.string.app_check_update_new_version_name) +mNewVersionName);
                    mTvUpdateContent.setText(body.getBody().getDetail_text());
                    update_level = body.getBody().getUpdate_level();

                }else{
                    checkUpdate();
                }
            }else{
                checkUpdate();
            }
            // Polling and dismissal happen in this branch whether or not the cached data was
            // usable.
            refreshProgress();
            mLoading.dismiss();
        }


    }



    private void checkUpdate() {
        AppUpdateManager.getInstance().checkAppIsNeedUpdate(new AppUpdateCheckCallBack() {
            @Override
            public void onCompleted(int code, boolean isNewApk, AppUpdateBean body) {
                mCode = code;
                // Fields are filled only on code 200; otherwise mNewVersion stays 0, and onClick
                // reports that as a failed check.
                if (code == 200) {
                    mDownLoadUrl = body.getBody().getUrl();
                    mMD5Value = body.getBody().getPackage_md5();
                    mNewVersion = body.getBody().getVersion();
                    String mNewVersionName = body.getBody().getVersion_name();
                    mTvNewVersionName.setText(UIUtil.getString(R.string.app_check_update_new_version_name) + mNewVersionName);
                    mTvUpdateContent.setText(body.getBody().getDetail_text());
                    update_level = body.getBody().getUpdate_level();
                }
                mLoading.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_submit:
                // Example: server version 12 against installed 11 starts the download path; 11
                // against 11 shows the up-to-date toast, and 0 means no successful check.
                boolean isNew = (mNewVersion > PackageManagerUtil.getPackageVersionCode(UIUtil.getContext()));
                if (isNew) {
                    Const.isClickDownLoad = true;
                    downLoadApk();
                } else {
                    String title = "亲~已经是最新版本！";
                    if(mNewVersion == 0){
                        title = "检测异常";
                    }
                    Toast.makeText(SystemSettingCheckUpdateActivity.this, title, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    private void downLoadApk() {
        // Acts only after a successful check and while no download is running. The button is
        // disabled until the hash task finishes so repeated taps cannot start it twice.
        if (mCode == 200) {
            if(mCurrentStatus == APK_DOWN_LOAD_PREPARE){
                mTvCheckSubmit.setEnabled(false);
                // 检查签名MD5值
                new MD5EncodeFileTask().executeOnExecutor(Executors.newCachedThreadPool(), "");
            }
        }
    }

    private void refreshProgress() {
        // Schedules the first progress poll; the runnable then reschedules itself.
        UIUtil.post(mRunnable);
    }

    private void refreshSubmit() {
        // The bar is hidden while preparing and the button is disabled while downloading, e.g. its
        // text ends in "45%" at 45 percent.
        mDownLoadProgress.setVisibility((mCurrentStatus == APK_DOWN_LOAD_PREPARE) ? View.GONE : View.VISIBLE);
        mTvCheckSubmit.setEnabled(mCurrentStatus != APK_DOWN_LOAD_ING);
        mDownLoadProgress.setProgress(mProgress);
        switch (mCurrentStatus) {
            case APK_DOWN_LOAD_PREPARE:
                mTvCheckSubmit.setText(UIUtil.getString(R.string.app_update_now));
                break;

            case APK_DOWN_LOAD_ING:
                mTvCheckSubmit.setText(UIUtil.getString(R.string.app_update_ing) + mProgress + "%");
                break;
            default:
                break;
        }
    }
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
           // Progress is read from shared preferences, where the download side stores it. At 100
           // polling stops and the state returns to prepare, which enables the button again for
           // verification.
           mProgress = AlrevexSharedPrefer.getInstance().getInt("key_update_download_precent", 0);
            if (mProgress == 100) {
                mCurrentStatus = APK_DOWN_LOAD_PREPARE;
                UIUtil.removeCallbacksFromMainLooper(this);
            } else {
                UIUtil.postDelayed(this, 1000);
            }
            refreshSubmit();// 重新刷新状态
        }
    };


    private class MD5EncodeFileTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... data) {
            File file = new File(Const.APKPATH);
            // The empty result when no file exists tells onPostExecute to start a fresh download.
            String md5ValueWithoutGen = "";
            if (file.exists()) {
                md5ValueWithoutGen = SignUtil.md5EncodeFile(file);
            }
            return md5ValueWithoutGen;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.length() > 0) {
                if (result.equalsIgnoreCase(mMD5Value)) {
                    // 把正在升级标志置为false
                    AlrevexSharedPrefer.getInstance().setBoolean("key_update_forcing_downloading", false);
                    AlrevexSharedPrefer.getInstance().setInt("key_update_download_precent",0);
                    // 如果校验通过进行安装
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse("file://" + Const.APKPATH), "application/vnd.android.package-archive");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    mTvCheckSubmit.setEnabled(true);
                    // For a forced update the whole app exits once the installer has been
                    // launched.
                    if("2".equals(update_level)){//强制更新
                        RoyalApplication.getInstance().exit();
                    }
                    return;
                } else {
                    // 如果校验失败删除该包
                    new File(Const.APKPATH).delete();
                    AppUpdateManager.getInstance().startDownloadApk(mDownLoadUrl, mMD5Value,false,false);
                    mCurrentStatus = APK_DOWN_LOAD_ING;
                    refreshProgress();
                }
            } else {
                // No local APK, or an empty hash, starts a fresh download and resumes polling.
                AppUpdateManager.getInstance().startDownloadApk(mDownLoadUrl, mMD5Value,false,false);
                mCurrentStatus = APK_DOWN_LOAD_ING;
                refreshProgress();
            }
            super.onPostExecute(result);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRunnable != null) {
            // Stops polling so the runnable cannot touch views after the activity is destroyed.
            UIUtil.removeCallbacksFromMainLooper(mRunnable);
        }
        mRunnable = null;
    }



}
