/*
 * Flattens one store and its pending delivery orders into rows for the courier home list, one row
 * per order, with the store fields repeated on each row. The static converter builds the rows and
 * flags every row after the first so that only the first shows the store header. The instance
 * methods derive the button text, whether the status can be changed, and whether the row is a
 * takeaway delivery, all from the string codes copied from the order.
 */
package com.alrevex.bean.cityexpress;

import java.util.ArrayList;

/**
 * 配送员主页列表的一行：店铺信息 + 一个配送单
 */
public class DeliverIndexStoreBean {

    /** 同一店铺的第二单起不再显示店铺头部 */
    public boolean notNeedShowHeader;

    //店铺
    public String sUserId;
    public String storeName;
    public String storeLogo;
    public String storePhone;
    public String distance;

    //订单
    public String orderNo;
    public String orderid;
    public String serialNum;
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
    public String orderType;
    public String newStatus;
    public String isRemind;
    public String isTakeaway;

    /**
     * 订单状态按钮文字
     */
    public String getStatusStr() {
        // "1" gives confirm pickup, "2" confirm delivery and "3" overdue not picked up; any other
        // value, including null, falls through to completed.
        if ("1".equals(newStatus)) {
            return "确认取货";
        } else if ("2".equals(newStatus)) {
            return "确认送达";
        } else if ("3".equals(newStatus)) {
            return "逾期未取货";
        }
        return "已完成";
    }

    /**
     * 待取货、配送中的订单才可以修改状态
     */
    public boolean statusEnable() {
        // Only "1" and "2" return true; "3" (overdue) and null return false, so overdue rows get a
        // label but report not enabled.
        return "1".equals(newStatus) || "2".equals(newStatus);
    }

    /**
     * True only when isTakeaway is exactly "1"; null gives false.
     */
    public boolean isTakeAwayDeliver() {
        return "1".equals(isTakeaway);
    }

    /**
     * 把一个店铺拆成每单一行，只有第一行显示店铺头部；没有订单时返回null
     */
    public static ArrayList<DeliverIndexStoreBean> StoreListBean2DeliverIndexStoreBean(
            DeliverUserIndexResponse.BodyBean.StoreListBean store) {
        // A null store, a null order list and an empty order list all return null rather than an
        // empty list, so callers must check for null.
        if (store == null || store.orderList == null || store.orderList.size() == 0) {
            return null;
        }
        ArrayList<DeliverIndexStoreBean> beans = new ArrayList<>();
        for (int i = 0; i < store.orderList.size(); i++) {
            DeliverUserIndexResponse.BodyBean.StoreListBean.OrderListBean order = store.orderList.get(i);
            // Null orders are skipped and produce no row.
            if (order == null) {
                continue;
            }
            DeliverIndexStoreBean bean = new DeliverIndexStoreBean();
            // The flag uses beans.size() rather than i, so a store whose first order is null still
            // shows its header on the next order. For example, orders [null, A, B] give rows A and
            // B with flags false and true.
            bean.notNeedShowHeader = beans.size() > 0;
            bean.sUserId = store.sUserId;
            bean.storeName = store.storeName;
            bean.storeLogo = store.storeLogo;
            bean.storePhone = store.storePhone;
            bean.distance = store.distance;
            bean.orderNo = order.orderNo;
            bean.orderid = order.orderid;
            bean.serialNum = order.serialNum;
            bean.goodsName = order.goodsName;
            bean.fromAddr = order.fromAddr;
            bean.fromLat = order.fromLat;
            bean.fromLng = order.fromLng;
            bean.toAddr = order.toAddr;
            bean.toLat = order.toLat;
            bean.toLng = order.toLng;
            bean.fromTime = order.fromTime;
            bean.toTime = order.toTime;
            bean.consigneeName = order.consigneeName;
            bean.consigneeMobile = order.consigneeMobile;
            bean.orderType = order.orderType;
            bean.newStatus = order.newStatus;
            bean.isRemind = order.isRemind;
            bean.isTakeaway = order.isTakeaway;
            beans.add(bean);
        }
        // If every order was null, the result is an empty list, not null.
        return beans;
    }
}
