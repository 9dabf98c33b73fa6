/*
 * Holds a courier's view of one takeaway delivery: the delivery and order numbers, store, goods,
 * fee, both remarks, consignee, both addresses, the time of each stage and the goods lines. Only
 * the goods list is private and is read through getGoodsList(); everything else is a public field.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 配送员查看外卖配送单详情
 */
public class DeliverDistributionInfoResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String orderNo;//配送单号
        public String orderId;//订单号
        public String storeName;
        public String goodsName;
        public String goodsWeight;
        public String payMoney;
        public String remark;
        public String customerRemark;//买家备注
        public String consigneeName;
        public String consigneeMobile;
        public String fromPca;
        public String fromAddress;
        public String toPca;
        public String toAddress;
        public String addTime;//发布时间
        public String grabTime;//接单时间
        public String fromeTime;//取货时间
        public String toTime;//送达时间
        /**
         * Has no setter and no constructor assigns it, so it stays null unless it is filled
         * reflectively; callers of getGoodsList() must handle null.
         */
        private List<DistributionGoods> goodsList;

        public List<DistributionGoods> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * Declared beside BodyBean rather than inside it, so it is referenced as
     * DeliverDistributionInfoResponse.DistributionGoods.
     */
    public static class DistributionGoods {
        public String gname;
        public String goodsThumb;
        public String specString;
        public String price;
        public String nums;
    }
}
