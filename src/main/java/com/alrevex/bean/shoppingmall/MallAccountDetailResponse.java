package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 账单详情
 */
public class MallAccountDetailResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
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
        private String settleDateStart;
        private String settleDateEnd;
        private String settleDate;
        private String settlePoints;//扣点
        private String tradeNum;//入账笔数
        private String totalAmount;//入账总额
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

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public int getStoreType() {
            return storeType;
        }

        public void setStoreType(int storeType) {
            this.storeType = storeType;
        }

        public int getSettleFlag() {
            return settleFlag;
        }

        public void setSettleFlag(int settleFlag) {
            this.settleFlag = settleFlag;
        }

        public String getSettleAmount() {
            return settleAmount;
        }

        public void setSettleAmount(String settleAmount) {
            this.settleAmount = settleAmount;
        }

        public String getAccountingType() {
            return accountingType;
        }

        public void setAccountingType(String accountingType) {
            this.accountingType = accountingType;
        }

        public String getAccountingNo() {
            return accountingNo;
        }

        public void setAccountingNo(String accountingNo) {
            this.accountingNo = accountingNo;
        }

        public String getAccountingDate() {
            return accountingDate;
        }

        public void setAccountingDate(String accountingDate) {
            this.accountingDate = accountingDate;
        }

        public String getSettleDateStart() {
            return settleDateStart;
        }

        public void setSettleDateStart(String settleDateStart) {
            this.settleDateStart = settleDateStart;
        }

        public String getSettleDateEnd() {
            return settleDateEnd;
        }

        public void setSettleDateEnd(String settleDateEnd) {
            this.settleDateEnd = settleDateEnd;
        }

        public String getSettleDate() {
            return settleDate;
        }

        public void setSettleDate(String settleDate) {
            this.settleDate = settleDate;
        }

        public String getSettlePoints() {
            return settlePoints;
        }

        public void setSettlePoints(String settlePoints) {
            this.settlePoints = settlePoints;
        }

        public String getTradeNum() {
            return tradeNum;
        }

        public void setTradeNum(String tradeNum) {
            this.tradeNum = tradeNum;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getGoodsSettleAmount() {
            return goodsSettleAmount;
        }

        public void setGoodsSettleAmount(String goodsSettleAmount) {
            this.goodsSettleAmount = goodsSettleAmount;
        }

        public String getMallPointsAmount() {
            return mallPointsAmount;
        }

        public void setMallPointsAmount(String mallPointsAmount) {
            this.mallPointsAmount = mallPointsAmount;
        }

        public String getOtherTotalAmount() {
            return otherTotalAmount;
        }

        public void setOtherTotalAmount(String otherTotalAmount) {
            this.otherTotalAmount = otherTotalAmount;
        }

        public String getDeliveryFee() {
            return deliveryFee;
        }

        public void setDeliveryFee(String deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public String getRevenueFee() {
            return revenueFee;
        }

        public void setRevenueFee(String revenueFee) {
            this.revenueFee = revenueFee;
        }

        public String getBoxFee() {
            return boxFee;
        }

        public void setBoxFee(String boxFee) {
            this.boxFee = boxFee;
        }
    }
}
