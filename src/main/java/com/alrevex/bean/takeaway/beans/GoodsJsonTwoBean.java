/*
 * Wraps the goods entries submitted with an order; each entry holds goods id, specification id as
 * text and quantity.
 */
package com.alrevex.bean.takeaway.beans;

import java.util.List;

/**
 * 外卖确认订单提交的商品
 */
public class GoodsJsonTwoBean {
    public List<GoodsJsonTwo> goodsJsonTwo;

    public static class GoodsJsonTwo {
        public int goodsid;
        public String goodsspeciid;
        public int num;
    }
}
