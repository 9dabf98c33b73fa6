package com.alrevex.response;

import java.io.Serializable;

/**
 * The app key the Java API hands out for a device (POST /sys/getAppkey); requests are signed with it.
 */
public class GetAppKeyResponse extends BaseMetaResponse {

    public GetAppKeyResponseBody body;

    public static class GetAppKeyResponseBody implements Serializable {

        public String appkey;
    }
}
