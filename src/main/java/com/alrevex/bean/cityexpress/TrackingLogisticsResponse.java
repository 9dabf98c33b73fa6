/*
 * Holds the courier's profile, current region and coordinates, plus the pickup and drop-off
 * addresses, for tracking a delivery.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 同城送物流追踪（配送员当前位置）
 */
public class TrackingLogisticsResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String avatar;
        public String realName;
        public float score;
        public String mobile;
        public String pca;//配送员当前所在省市区
        /**
         * lat and lng are doubles that read 0.0 when absent.
         */
        public double lat;
        public double lng;
        public String fromAddr;
        public String toAddr;
    }
}
