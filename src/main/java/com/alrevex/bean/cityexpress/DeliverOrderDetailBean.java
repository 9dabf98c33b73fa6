/*
 * Holds a store's view of one delivery order: the order numbers, the times it was added, grabbed,
 * fetched and signed, the fee, goods, remark, both addresses, the consignee and the goods lines.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 店铺查看同城送配送单详情
 */
public class DeliverOrderDetailBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String orderNo;
        public String orderid;
        public String addTime;
        public String grabTime;
        public String fetchTime;
        public String signTime;
        public String payMoney;
        public String goodsName;
        public String goodsWeight;
        public String remark;
        public String fromPca;
        public String fromAddress;
        public String toPca;
        public String toAddress;
        public String consigneeName;
        public String consigneeMobile;
        public List<GoodsListBean> goodsList;

        /**
         * Same fields as the goods line in the store order list, but it is a separate class and
         * does not implement Serializable.
         */
        public static class GoodsListBean {
            public String goodsThumb;
            public String gName;
            public String specString;
            public String gDiscount;
            public String nums;
        }
    }
}
