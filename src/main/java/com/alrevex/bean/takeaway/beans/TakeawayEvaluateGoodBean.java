/*
 * A goods item inside an order evaluation, with its id, name, specification name and rating.
 */
package com.alrevex.bean.takeaway.beans;

/**
 * 订单评价中的商品，evaluate为提交的评价
 */
public class TakeawayEvaluateGoodBean {
    public String goodsid;
    public String goodsName;
    public String specivalueName;

    /** 0 未评价 1 赞 2 踩 */
    public int evaluate;
}
