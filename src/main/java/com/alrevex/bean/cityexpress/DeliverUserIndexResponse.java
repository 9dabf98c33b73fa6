/*
 * Holds a courier's home page: profile, delivery statistics, notification switches and
 * order-taking state, followed by the stores that have pending orders, each with its own order
 * list. DeliverIndexStoreBean's converter turns one store at a time into display rows and copies
 * every store and order field into each flat row.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 配送员主页
 */
public class DeliverUserIndexResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String avatar;
        public String realName;
        public String mobile;
        public String pca;
        /**
         * score is a float while the other statistics are strings; an absent score reads as 0.0.
         */
        public float score;//评分
        public String timeCount;//配送天数
        public String orderCount;//配送单数
        public String inCount;//收入
        public String isSpecOffi;//是否专职 1是
        public String isVoice;//语音提示 1开启
        public String is_sms;//短信提示 1开启
        public String is_phone;//电话提示 1开启
        /**
         * An absent stateId stays null, which matches none of the listed codes.
         */
        public String stateId;//接单状态 0未选 1多接单 2少接单 3收工
        public List<StoreListBean> storeList;

        /**
         * 一个店铺及其待配送的订单
         */
        public static class StoreListBean {
            public String sUserId;//店铺用户id
            public String storeName;
            public String storeLogo;
            public String storePhone;
            public String distance;
            /**
             * A new field in OrderListBean also needs a matching field and a copy line in
             * DeliverIndexStoreBean's converter, or the value never reaches the list rows.
             */
            public List<OrderListBean> orderList;

            public static class OrderListBean {
                public String orderNo;//配送单号
                public String orderid;//订单号
                public String serialNum;//外卖排队序号
                public String goodsName;
                public String fromAddr;
                public String fromLat;
                public String fromLng;
                public String toAddr;
                public String toLat;
                public String toLng;
                public String fromTime;
                public String toTime;
                public String consigneeName;
                public String consigneeMobile;
                public String orderType;//1 预约单
                public String newStatus;//1待取货 2配送中 3逾期未取货
                public String isRemind;//1 已催单
                public String isTakeaway;//1 外卖配送单
            }
        }
    }
}
