/*
 * Response listing the orders booked into a bill, each with an order id, a booking type, a trade
 * time and an amount.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 账单入账订单明细
 */
public class AccountOrderListResponse extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String orderid;
        private String balanceType;//入账类型
        /**
         * Time and amount are both strings, so sorting or summing them needs parsing first.
         */
        private String tradeTime;
        private String tradeAmount;

        public String getOrderid() {
            return orderid;
        }

        public String getBalanceType() {
            return balanceType;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getTradeAmount() {
            return tradeAmount;
        }
    }
}
