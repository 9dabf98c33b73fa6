package com.normelin.models.beans.uploads;

import java.io.Serializable;

/**
 * Temporary OSS credentials (STS) handed out by Setting/Sts/credentials. Expiration is a GMT time
 * such as "2017-01-01T12:00:00Z".
 */
public class UploadToken implements Serializable {

    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }
}
