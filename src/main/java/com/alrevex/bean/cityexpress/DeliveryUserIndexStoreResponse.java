/*
 * Holds a courier's profile as a store sees it: name, avatar, phone, score, and counts overall and
 * for this store. Unlike the courier home page, score is a string here.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺查看配送员信息
 */
public class DeliveryUserIndexStoreResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String avatar;
        public String realName;
        public String mobile;
        public String score;//评分
        public String timeCount;//配送时长
        public String orderCount;//配送总单数
        public String fmCount;//为本店配送单数
    }
}
