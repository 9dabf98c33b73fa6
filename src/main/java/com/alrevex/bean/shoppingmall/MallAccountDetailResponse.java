/*
 * Response with the full detail of one settlement bill: the store, the settle state, the bill
 * number and dates, the settle period, and a breakdown of booked totals, goods income, point
 * deductions and fees. Every value except the store type and the settle flag is a string, so any
 * arithmetic on the amounts needs parsing first. All fields are private with getters only, so the
 * bean is read-only once filled.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 账单详情
 */
public class MallAccountDetailResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        // Null if the response had no body; check it before reading fields.
        return body;
    }

    public static class BodyBean {
        private String storeid;//账单所属门店ID
        private String storename;
        private int storeType;//1 外卖店铺
        private int settleFlag;//结算状态：0未结算，1已结算
        private String settleAmount;//结算金额
        private String accountingType;
        private String accountingNo;
        private String accountingDate;
        /**
         * Start and end of the period this bill covers; settleDate is a separate field.
         */
        private String settleDateStart;
        private String settleDateEnd;
        private String settleDate;
        private String settlePoints;//扣点
        /**
         * The trade count is a string, not an int.
         */
        private String tradeNum;//入账笔数
        private String totalAmount;//入账总额
        /**
         * Goods income, its settled part and the point deduction are separate strings, and no
         * relation between them is enforced here.
         */
        private String goodsAmount;//商品收入
        private String goodsSettleAmount;//商品结算金额
        private String mallPointsAmount;//扣点金额
        private String otherTotalAmount;//其他费用
        private String deliveryFee;//运费
        private String revenueFee;//发票费用
        private String boxFee;//餐盒费

        public String getStoreid() {
            return storeid;
        }

        public String getStorename() {
            return storename;
        }

        public int getStoreType() {
            return storeType;
        }

        public int getSettleFlag() {
            return settleFlag;
        }

        public String getSettleAmount() {
            return settleAmount;
        }

        public String getAccountingType() {
            return accountingType;
        }

        public String getAccountingNo() {
            return accountingNo;
        }

        public String getAccountingDate() {
            return accountingDate;
        }

        public String getSettleDateStart() {
            return settleDateStart;
        }

        public String getSettleDateEnd() {
            return settleDateEnd;
        }

        public String getSettleDate() {
            return settleDate;
        }

        public String getSettlePoints() {
            return settlePoints;
        }

        public String getTradeNum() {
            return tradeNum;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public String getGoodsSettleAmount() {
            return goodsSettleAmount;
        }

        public String getMallPointsAmount() {
            return mallPointsAmount;
        }

        public String getOtherTotalAmount() {
            return otherTotalAmount;
        }

        public String getDeliveryFee() {
            return deliveryFee;
        }

        public String getRevenueFee() {
            return revenueFee;
        }

        public String getBoxFee() {
            return boxFee;
        }
    }
}
