/*
 * Same pattern as AlrevexSharedPrefer with its own file, "upload_shared_prefer", so its keys never
 * mix with the other stores'; clear() here empties only this file.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.AbstractSharedPrefer;

/**
 * 上传相关存储 (OSS bucket 名等)
 */
public class UploadSharedPrefer extends AbstractSharedPrefer {

    private static final String PREFER_NAME = "upload_shared_prefer";

    private static UploadSharedPrefer sharedPrefer;

    @Override
    public Context getContext() {
        // Null until BaseApplication.onCreate sets the instance, so opening the file earlier
        // fails.
        return BaseApplication.getInstance();
    }

    public static UploadSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new UploadSharedPrefer();
        }
        return sharedPrefer;
    }

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }
}
