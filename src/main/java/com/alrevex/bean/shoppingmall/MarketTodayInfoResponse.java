/*
 * Response with the mall's figures for today: money, order count and visitor count, all as
 * strings.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 商场今日数据
 */
public class MarketTodayInfoResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String todayMoney;
        public String todayOrders;
        public String todayVisitors;
    }
}
