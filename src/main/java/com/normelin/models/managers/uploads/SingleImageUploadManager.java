/*
 * Sends one file with a single put through CommonUploadManager's shared OSS client, outside any
 * queue and without UploadStatusEvents. The path is turned into a local file and an object key by
 * CommonUploadManager's static helpers. The bucket name comes from stored preferences, falling
 * back to the goods default. Progress, success and failure go straight to the callback.
 */
package com.normelin.models.managers.uploads;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.normelin.common.rules.UploadFileRules;
import com.normelin.models.requests.uploads.UploadTokenRequest;
import com.alrevex.core.storages.sharedprefer.UploadSharedPrefer;

/**
 * Uploads one file (fileType 1 picture, 2 video) into a directory of the goods bucket. The
 * callback runs on the upload thread and gets the object key on success.
 */
public class SingleImageUploadManager {

    /**
     * callback may be null; then the upload still runs, but nobody hears of its result.
     */
    public void uploadFile(final String filePath, String dir, int fileType, final SingleImageUploadCallback callback) {
        final String localPath = CommonUploadManager.toLocalPath(filePath);
        // A server address or an empty path fails at once on the caller's thread, before any
        // request is made.
        if (localPath == null) {
            if (callback != null) callback.onSingleImageUploadFail(filePath);
            return;
        }
        final String objectKey = CommonUploadManager.createObjectKey(dir, localPath, fileType);
        // A bucket name stored under key_bucket_goods takes precedence over UploadFileRules'
        // default.
        String bucketName = UploadSharedPrefer.getInstance().getString("key_bucket_goods",
                UploadFileRules.BucketName.GOODS_DEFAULT);
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, localPath,
                UploadTokenRequest.createNgMetaData());
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // A totalSize of 0 is skipped to avoid dividing by zero; unlike the queued
                // manager, the value is not capped, so 100 can arrive before success.
                if (callback != null && totalSize > 0) {
                    callback.onSingleImageUploadProcess((int) (currentSize * 100 / totalSize), filePath);
                }
            }
        });
        // The returned task is not kept, so this upload cannot be cancelled from here.
        CommonUploadManager.getSharedOSS().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) callback.onSingleImageUploadSuccess(objectKey, filePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The exceptions are dropped; the callback gets only the path.
                if (callback != null) callback.onSingleImageUploadFail(filePath);
            }
        });
    }

    public interface SingleImageUploadCallback {
        void onSingleImageUploadSuccess(String objectKey, String localPath);

        void onSingleImageUploadFail(String localPath);

        void onSingleImageUploadProcess(int progress, String localPath);
    }
}
