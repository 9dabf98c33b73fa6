package com.normelin.royal.chat.adapter.chatting;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.normelin.models.beans.uploads.UploadToken;
import com.normelin.models.requests.uploads.UploadTokenRequest;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.BucketNameAndObjectKeyUtil;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends the file messages of a chat: the message shows in the list at once, its file goes to the
 * chat bucket (progress shown on the item's view), then the message is sent over the socket with
 * the file's address. A failed upload marks the message failed (state -1).
 */
public class ChattingSendFileUtil {

    /**
     * What the chat screen is told while a file message is sent.
     */
    public interface UploadFileListener {
        /** The message was created: add it to the list. */
        void sendAfterFile(SendMsgBeanNew smbn);

        /** Upload progress of a picture or file, for the item's progress text. */
        void sendingFile(SendMsgBeanNew smbn, TextView tv_progress, int process);

        /** The message's send state changed (ChatUtil.SendMsgFail / SendMsging / SendMsgSuccess). */
        void sendFileResult(String msgId, int uploadState);

        /** Upload progress of a video, for the item's progress bar. */
        void sendingVideoFile(SendMsgBeanNew smbn, ProgressBar bar, int process);

        /** A failed message is sent again: take it from position and, when isNeedAdd, re-add it. */
        void reSendMsgUiListener(SendMsgBeanNew msgBean, int position, boolean isNeedAdd, String msg);

        /** The message went out: wait for the server's acknowledgement. */
        void addFileTimer(String msgId, String msgJson);
    }

    public interface OssUploadCallback {
        void onProgress(int progress);

        void onSuccess(String fileUrl);

        void onFailure(String error);
    }

    private static final String OSS_ENDPOINT = "http://" + MessageUtils.OSS_ENDPOINT_HOST;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OSS oss;

    private UploadFileListener uploadFileListener;
    private final SendMessageOperationNew sendMessageOperation;
    /**
     * The progress views the list items show for the messages being uploaded, by msgId.
     */
    private final Map<String, TextView> progressTextMap = new ConcurrentHashMap<>();
    private final Map<String, ProgressBar> progressBarMap = new ConcurrentHashMap<>();
    private final Map<String, Integer> progressMap = new ConcurrentHashMap<>();

    /**
     * Build it on the main thread.
     */
    public ChattingSendFileUtil() {
        sendMessageOperation = new SendMessageOperationNew(RoyalApplication.getInstance());
    }

    public void setUploadFileListener(UploadFileListener uploadFileListener) {
        this.uploadFileListener = uploadFileListener;
    }

    /**
     * Remembers the text view an item shows its upload progress in.
     */
    public void setProgressView(String msgId, TextView tv_progress) {
        if (msgId != null && tv_progress != null) {
            progressTextMap.put(msgId, tv_progress);
        }
    }

    public void setProgressBar(String msgId, ProgressBar bar) {
        if (msgId != null && bar != null) {
            progressBarMap.put(msgId, bar);
        }
    }

    /**
     * The last known upload progress of a message, 0..100, or -1 when it is not uploading.
     */
    public int getProgress(String msgId) {
        Integer progress = msgId == null ? null : progressMap.get(msgId);
        return progress == null ? -1 : progress;
    }

    /**
     * Sends a picture, file or location message whose file is at filePath.
     *
     * @param isImage a picture (also a location's map picture)
     * @param isMap   a location message
     */
    public void sendFile(final SendMsgBeanNew smbn, final String filePath, final boolean isImage, final boolean isMap, final String msgId) {
        if (smbn == null) {
            return;
        }
        if (uploadFileListener != null) {
            uploadFileListener.sendAfterFile(smbn);
        }
        final String localPath = filePath == null ? null : filePath.replace("file://", "");
        if (localPath == null || !new File(localPath).exists()) {
            fail(msgId);
            return;
        }
        progressMap.put(msgId, 0);
        uploadToOss(localPath, new OssUploadCallback() {
            @Override
            public void onProgress(int progress) {
                progressMap.put(msgId, progress);
                if (uploadFileListener != null) {
                    uploadFileListener.sendingFile(smbn, progressTextMap.get(msgId), progress);
                }
            }

            @Override
            public void onSuccess(String fileUrl) {
                clearProgress(msgId);
                String local = "file://" + localPath;
                smbn.setFilepath(fileUrl);
                smbn.setOriginalPath(local);
                ChatDBUtils.getInstance().changeMsgDownloadFilePath(msgId, local, fileUrl);
                EventBus.getDefault().post(new String[]{msgId, fileUrl, local}, "bus_update_file_path");
                sendOut(smbn);
            }

            @Override
            public void onFailure(String error) {
                clearProgress(msgId);
                fail(msgId);
            }
        });
    }

    /**
     * Sends a video message: its first-frame picture (the message's thumb) and the video go to the
     * bucket, the picture's address into url, the video's into filepath.
     */
    public void sendVideoFile(final SendMsgBeanNew smbn, final String videoPath, final String msgId) {
        if (smbn == null) {
            return;
        }
        if (uploadFileListener != null) {
            uploadFileListener.sendAfterFile(smbn);
        }
        if (videoPath == null || !new File(videoPath).exists()) {
            fail(msgId);
            return;
        }
        final String thumb = smbn.getThumb() == null ? null : smbn.getThumb().replace("file://", "");
        progressMap.put(msgId, 0);
        final OssUploadCallback videoCallback = new OssUploadCallback() {
            @Override
            public void onProgress(int progress) {
                progressMap.put(msgId, progress);
                if (uploadFileListener != null) {
                    uploadFileListener.sendingVideoFile(smbn, progressBarMap.get(msgId), progress);
                }
            }

            @Override
            public void onSuccess(String fileUrl) {
                clearProgress(msgId);
                String local = "file://" + videoPath;
                smbn.setFilepath(fileUrl);
                smbn.setOriginalPath(local);
                ChatDBUtils.getInstance().changeMsgDownloadFilePath(msgId, local, fileUrl);
                EventBus.getDefault().post(new String[]{msgId, fileUrl, local}, "bus_update_file_path");
                sendOut(smbn);
            }

            @Override
            public void onFailure(String error) {
                clearProgress(msgId);
                fail(msgId);
            }
        };
        if (thumb == null || !new File(thumb).exists()) {
            uploadToOss(videoPath, videoCallback);
            return;
        }
        uploadToOss(thumb, new OssUploadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String fileUrl) {
                smbn.setUrl(fileUrl);
                ChatDBUtils.getInstance().changeUrl(msgId, fileUrl);
                uploadToOss(videoPath, videoCallback);
            }

            @Override
            public void onFailure(String error) {
                clearProgress(msgId);
                fail(msgId);
            }
        });
    }

    /**
     * Sends a failed message again, from its place in the list. A file still only on the device
     * is uploaded again first.
     */
    public void reSendMsg(SendMsgBeanNew smbn, int position) {
        if (smbn == null) {
            return;
        }
        smbn.setState(ChatUtil.SendMsging);
        ChatDBUtils.getInstance().changeMsgState(smbn.getMsgId(), ChatUtil.SendMsging);
        boolean needsUpload = MessageUtils.isAliYunMsg(smbn) && MessageUtils.getMessageNetworkFilePath(smbn) == null
                || ChatUtil.MovieType.equals(smbn.getMsgtype()) && MessageUtils.getMessageNetworkFilePath(smbn) == null;
        if (needsUpload) {
            if (uploadFileListener != null) {
                uploadFileListener.reSendMsgUiListener(smbn, position, false, null);
            }
            String local = MessageUtils.getMessageLocalFilePath(smbn);
            if (ChatUtil.MovieType.equals(smbn.getMsgtype())) {
                sendVideoFile(smbn, local, smbn.getMsgId());
            } else {
                sendFile(smbn, local, ChatUtil.ImageType.equals(smbn.getMsgtype()) || ChatUtil.PositionType.equals(smbn.getMsgtype()),
                        ChatUtil.PositionType.equals(smbn.getMsgtype()), smbn.getMsgId());
            }
            return;
        }
        String json = sendMessageOperation.getMsgJsonFromMsgBean(smbn);
        if (uploadFileListener != null) {
            uploadFileListener.reSendMsgUiListener(smbn, position, true, json);
        }
        ChatToolsNew.sendMsg(json);
    }

    private void sendOut(SendMsgBeanNew smbn) {
        String json = sendMessageOperation.getMsgJsonFromMsgBean(smbn);
        ChatToolsNew.sendMsg(json);
        if (uploadFileListener != null) {
            uploadFileListener.addFileTimer(smbn.getMsgId(), json);
            uploadFileListener.sendFileResult(smbn.getMsgId(), ChatUtil.SendMsging);
        }
    }

    private void fail(String msgId) {
        ChatDBUtils.getInstance().changeMsgState(msgId, ChatUtil.SendMsgFail);
        if (uploadFileListener != null) {
            uploadFileListener.sendFileResult(msgId, ChatUtil.SendMsgFail);
        }
    }

    private void clearProgress(String msgId) {
        progressMap.remove(msgId);
        progressTextMap.remove(msgId);
        progressBarMap.remove(msgId);
    }

    // ------------------------------------------------------------------ the chat bucket

    private static synchronized OSS getOss() {
        if (oss == null) {
            OSSFederationCredentialProvider provider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    try {
                        UploadToken token = UploadTokenRequest.getUploadToken(AppTools.getLoginId());
                        if (token == null) {
                            throw new ClientException("no upload token");
                        }
                        return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(),
                                token.getSecurityToken(), token.getExpiration());
                    } catch (ClientException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new ClientException(e);
                    }
                }
            };
            oss = new OSSClient(RoyalApplication.getInstance(), OSS_ENDPOINT, provider);
        }
        return oss;
    }

    /**
     * Puts the local file on the chat bucket under the login's folder; the callback runs on the
     * main thread with the file's address.
     */
    public static void uploadToOss(String localPath, final OssUploadCallback callback) {
        final String objectKey = BucketNameAndObjectKeyUtil.imObjectKeyWithTag(ChatUtil.parseId(AppTools.getLoginId()), localPath, "im");
        PutObjectRequest request = new PutObjectRequest(BucketNameAndObjectKeyUtil.imBucketName(), objectKey, localPath,
                UploadTokenRequest.createNgMetaData());
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                if (totalSize <= 0) {
                    return;
                }
                final int progress = (int) Math.min(99, currentSize * 100 / totalSize);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(progress);
                    }
                });
            }
        });
        try {
            getOss().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(MessageUtils.getOssObjectUrl(objectKey));
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(serviceException != null ? serviceException.getErrorCode()
                                    : clientException != null ? clientException.getMessage() : null);
                        }
                    });
                }
            });
        } catch (Exception e) {
            callback.onFailure(e.getMessage());
        }
    }
}
