/*
 * Receives the outcome of loading an order and of submitting a changed price, with one success and
 * one failure method for each.
 */
package com.normelin.royal.activity.modifyprice;

import com.alrevex.bean.shops.OrderBodyBean;

/**
 * ShopModifyPriceHelper 的结果回调：订单信息加载、改价提交。
 */
public interface ShopModifyPriceCallBack {
    void loadOrderInfoSuccess(OrderBodyBean bean);

    void loadOrderInfoFailure(String message);

    void submitPriceSuccess(String message);

    void submitPriceFailure(String message);
}
