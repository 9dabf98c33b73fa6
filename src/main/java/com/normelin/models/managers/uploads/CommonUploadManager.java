/*
 * Runs a queue of file uploads to OSS for one upload type, one upload at a time. next scans the
 * shared list for the first waiting item that has a local file. start builds a PutObjectRequest
 * with a fresh object key and sends it through the one shared OSS client. The SDK's callbacks hop
 * to the main thread through mainHandler, update the item, post an UploadStatusEvent and call next
 * again. currentImage marks the running item, and callbacks whose item is no longer current are
 * dropped. checkCurrentUpload, stopUpload and release cancel the running task and put its item
 * back to waiting.
 */
package com.normelin.models.managers.uploads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.normelin.common.rules.UploadFileRules;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.beans.uploads.UploadToken;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.requests.uploads.UploadTokenRequest;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.application.BaseApplication;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Uploads the pictures of one upload type to OSS, one after another, in list order. The list is
 * the screen's own list (setUploadImageList), so the screen and the manager see the same items.
 * Each state change is written into the item and posted as an UploadStatusEvent under the
 * progress tag of the type (UploadFileRules); the next waiting item starts when one finishes.
 */
public class CommonUploadManager {

    /**
     * The region of the goods bucket (see the hosts' ossBaseUrl).
     */
    static final String OSS_ENDPOINT = "http://oss-cn-qingdao.aliyuncs.com";

    /**
     * Created lazily by getSharedOSS under the class lock and reused by every manager instance and
     * by SingleImageUploadManager.
     */
    private static OSS sharedOSS;

    /**
     * Picks the bucket, the upload directory and the event tag through UploadFileRules.
     */
    private final UploadTypeEnum uploadType;
    /**
     * SDK callbacks arrive on SDK threads; posting through this handler moves every item and queue
     * change they make onto the main thread, in order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced, not copied, by setUploadImageList; next scans a snapshot of it, so the screen may
     * change it between steps.
     */
    private List<UploadImage> uploadImageList = new ArrayList<>();
    /**
     * The item being uploaded, or null when idle; next starts nothing while it is set, so at most
     * one upload per manager runs.
     */
    private UploadImage currentImage;
    /**
     * Handle of the running put, kept so cancelCurrent can stop it; it is always cleared together
     * with currentImage.
     */
    private OSSAsyncTask<PutObjectResult> currentTask;

    public CommonUploadManager(UploadTypeEnum uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * One client for all uploads. Its credentials are fetched from the server for the logged-in
     * user whenever the SDK needs new ones.
     */
    static synchronized OSS getSharedOSS() {
        // The check and the creation run under the class lock, so concurrent first callers get one
        // client.
        if (sharedOSS == null) {
            OSSFederationCredentialProvider provider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    // The SDK calls this on its own thread when it needs credentials, so the token
                    // request runs synchronously here.
                    try {
                        UploadToken token = UploadTokenRequest.getUploadToken(AppTools.getLoginId());
                        // A null answer becomes a ClientException, the only checked exception this
                        // method may throw.
                        if (token == null) {
                            throw new ClientException("no upload token");
                        }
                        return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(),
                                token.getSecurityToken(), token.getExpiration());
                    } catch (ClientException e) {
                        // Rethrown as it is, so it is not wrapped a second time by the catch
                        // below.
                        throw e;
                    } catch (Exception e) {
                        // Any other exception is wrapped, because getFederationToken may only
                        // declare ClientException.
                        throw new ClientException(e);
                    }
                }
            };
            sharedOSS = new OSSClient(BaseApplication.getInstance(), OSS_ENDPOINT, provider);
        }
        return sharedOSS;
    }

    /**
     * Object key of a new upload: the type's directory, the day, then a random name keeping the
     * file's extension (".jpg" for pictures without one, ".mp4" for videos).
     */
    static String createObjectKey(String dir, String localPath, int fileType) {
        String name = new File(localPath).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 ignores a leading dot, so ".hidden" counts as having no extension and gets the
        // default, while "a.png" keeps ".png" with its case unchanged.
        String ext = dot > 0 ? name.substring(dot) : (fileType == 2 ? ".mp4" : ".jpg");
        // Locale.CHINA fixes the digits of the day; the day itself comes from the device clock and
        // time zone.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // The UUID's dashes are removed, giving a name of 32 hex characters, so a key looks like
        // dir/yyyyMMdd/<32 hex>.jpg.
        return dir + "/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
    }

    /**
     * The local file behind a path, without a "file://" prefix; null for server addresses.
     */
    static String toLocalPath(String path) {
        // A null result tells callers there is no file to send: next skips the item and
        // SingleImageUploadManager fails at once.
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return null;
        }
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    public OSS getOSS() {
        return getSharedOSS();
    }

    /**
     * Items added to the list later are picked up by the next call of next; replacing the list
     * does not stop a running upload, which is what checkCurrentUpload does.
     */
    public void setUploadImageList(List<UploadImage> uploadImageList) {
        this.uploadImageList = uploadImageList;
    }

    public List<UploadImage> getUploadImageList() {
        return uploadImageList;
    }

    /**
     * Stops the running upload when its picture is no longer in the list.
     */
    public void checkCurrentUpload() {
        // contains uses UploadImage.equals; after the cancel nothing new starts until next is
        // called.
        if (currentImage != null && !uploadImageList.contains(currentImage)) {
            cancelCurrent();
        }
    }

    /**
     * Stops the running upload if it is the one of this file.
     */
    public void stopUpload(String filePath) {
        // Matches on the item's file path with equals; a null path or an idle manager does
        // nothing.
        if (currentImage != null && filePath != null && filePath.equals(currentImage.getFilePath())) {
            cancelCurrent();
        }
    }

    /**
     * Starts the first waiting picture of the list, unless an upload is running. A waiting item
     * whose file is missing fails at once.
     */
    public synchronized void next() {
        // The completion callback of the running upload calls next again, so returning here loses
        // nothing.
        if (currentImage != null) {
            return;
        }
        // A copy is scanned so that subscribers of the posted events, or the screen, can change
        // the list without breaking the loop.
        for (UploadImage image : new ArrayList<>(uploadImageList)) {
            if (image.getStatus() != UploadImage.STATUS_WAIT) {
                continue;
            }
            String localPath = toLocalPath(image.getFilePath());
            // Items with server addresses keep their status and are passed over.
            if (localPath == null) {
                continue;
            }
            // A missing file is marked failed with the code FileNotFound and the scan goes on, so
            // one bad item does not hold up the rest.
            if (!new File(localPath).exists()) {
                image.setStatus(UploadImage.STATUS_FAIL);
                UploadStatusEvent event = new UploadStatusEvent(image.getFilePath(), UploadImage.STATUS_FAIL);
                event.setErrorCode("FileNotFound");
                post(event);
                continue;
            }
            // Only the first startable item starts; the others wait for its callback to call next.
            start(image, localPath);
            return;
        }
    }

    /**
     * Called only from next, under its lock, with currentImage null; currentImage is set before
     * sending, so a second next returns early.
     */
    private void start(final UploadImage image, String localPath) {
        final String filePath = image.getFilePath();
        // The key is fixed before the put and captured by the callbacks, which store it in the
        // item on success.
        final String objectKey = createObjectKey(UploadFileRules.getUploadDir(uploadType), localPath, image.getFileType());
        currentImage = image;
        image.setStatus(UploadImage.STATUS_UPLOADING);
        // Progress goes back to 0 so an item retried after a failure or cancel does not show its
        // old value.
        image.setProcess(0);

        PutObjectRequest request = new PutObjectRequest(UploadFileRules.getUploaBucketName(uploadType),
                objectKey, localPath, UploadTokenRequest.createNgMetaData());
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Late progress for a cancelled or replaced item is dropped; a totalSize
                        // of 0 would divide by zero.
                        if (currentImage != image || totalSize <= 0) {
                            return;
                        }
                        // For example, 512000 of 1024000 bytes gives 50. The value is capped at 99
                        // so that 100 appears only together with STATUS_SUCCESS.
                        int process = (int) (currentSize * 100 / totalSize);
                        if (process >= 100) {
                            process = 99;
                        }
                        image.setProcess(process);
                        UploadStatusEvent event = new UploadStatusEvent(filePath, UploadImage.STATUS_UPLOADING);
                        event.setProcess(process);
                        post(event);
                    }
                });
            }
        });
        // The returned task is kept for cancelCurrent; both callbacks run off the main thread and
        // only post work to it.
        currentTask = getSharedOSS().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A callback whose item was cancelled, or replaced by a newer start, is
                        // ignored so it cannot clear the newer upload.
                        if (currentImage != image) {
                            return;
                        }
                        // Cleared first, so the next() call at the end is not blocked by this
                        // finished item.
                        finishCurrent();
                        image.setStatus(UploadImage.STATUS_SUCCESS);
                        image.setProcess(100);
                        image.setObjectKey(objectKey);
                        UploadStatusEvent event = new UploadStatusEvent(filePath, UploadImage.STATUS_SUCCESS);
                        event.setProcess(100);
                        event.setObjectKey(objectKey);
                        post(event);
                        next();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException,
                                  final ServiceException serviceException) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentImage != image) {
                            return;
                        }
                        finishCurrent();
                        image.setStatus(UploadImage.STATUS_FAIL);
                        UploadStatusEvent event = new UploadStatusEvent(filePath, UploadImage.STATUS_FAIL);
                        // A service error gives the server's error code; otherwise the client
                        // exception's message is used; with neither, the event keeps its own code.
                        if (serviceException != null) {
                            event.setErrorCode(serviceException.getErrorCode());
                        } else if (clientException != null) {
                            event.setErrorCode(clientException.getMessage());
                        }
                        image.setErrorCode(event.getErrorCode());
                        post(event);
                        // A failure does not stop the queue; the failed item is not tried again
                        // until its status is set back to waiting.
                        next();
                    }
                });
            }
        });
    }

    private synchronized void finishCurrent() {
        currentImage = null;
        currentTask = null;
    }

    /**
     * An item still UPLOADING goes back to WAIT so a later next sends it again; an item already
     * SUCCESS or FAIL keeps its status. If the cancelled task's callbacks still arrive, they find
     * currentImage changed and return.
     */
    private synchronized void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel();
        }
        if (currentImage != null && currentImage.getStatus() == UploadImage.STATUS_UPLOADING) {
            currentImage.setStatus(UploadImage.STATUS_WAIT);
        }
        currentImage = null;
        currentTask = null;
    }

    /**
     * Stops any running upload; used when the screen of this type goes away.
     */
    void release() {
        cancelCurrent();
    }

    private void post(UploadStatusEvent event) {
        // With no tag for the type, no event is posted, but the item's fields are still updated.
        String tag = UploadFileRules.getProgressEventTag(uploadType);
        if (tag != null) {
            EventBus.getDefault().post(event, tag);
        }
    }
}
