/*
 * Keeps one shared OSS client bound to the login user, built on demand and rebuilt when the user
 * or the retry count changes. initOssHangzhou creates the client with a credential provider that
 * fetches a temporary token for that user, then hands the same client to AliyunDownloadFileUtil,
 * so uploads and downloads share it. getOss returns null until initOssHangzhou has run once. Every
 * method synchronizes on the single instance, so rebuilding and reading the client do not
 * interleave.
 */
package com.normelin.royal.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.normelin.models.beans.uploads.UploadToken;
import com.normelin.models.requests.uploads.UploadTokenRequest;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.MessageUtils;

/**
 * The OSS client of the chat bucket (Hangzhou region), signed in with the temporary tokens of
 * the login; handed to AliyunDownloadFileUtil for the chat files.
 */
public class AliyunUploadFileUtil {

    private static final String OSS_ENDPOINT = "http://" + MessageUtils.OSS_ENDPOINT_HOST;

    private static AliyunUploadFileUtil instance;

    private OSS oss;
    private String userId;
    /**
     * Maximum error retries given to each new client; two unless setRetry changes it.
     */
    private int retry = 2;

    private AliyunUploadFileUtil() {
    }

    public static synchronized AliyunUploadFileUtil getInstance() {
        if (instance == null) {
            instance = new AliyunUploadFileUtil();
        }
        return instance;
    }

    /**
     * Builds the client for the login userId (again when the login changed).
     */
    public synchronized void initOssHangzhou(final String userId) {
        // With a client already built for the same user there is nothing to do; a null userId
        // never matches, so it always rebuilds.
        if (oss != null && userId != null && userId.equals(this.userId)) {
            return;
        }
        this.userId = userId;
        OSSFederationCredentialProvider provider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                try {
                    // The provider uses the captured parameter, not the field, so a client keeps
                    // asking for its own user's token.
                    UploadToken token = UploadTokenRequest.getUploadToken(userId);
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
        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxErrorRetry(retry);
        oss = new OSSClient(RoyalApplication.getInstance(), OSS_ENDPOINT, provider, conf);
        AliyunDownloadFileUtil.getIntance().init(oss);
    }

    /**
     * How often a failed request is tried again; applied to the client at once.
     */
    public synchronized void setRetry(int retry) {
        this.retry = retry;
        if (oss != null) {
            String id = userId;
            // Clearing the client first defeats the same-user check in initOssHangzhou, forcing a
            // rebuild with the new retry value.
            oss = null;
            initOssHangzhou(id);
        }
    }

    public synchronized OSS getOss() {
        return oss;
    }
}
