/*
 * Gathers everything needed to print one takeaway order into public fields with no logic of its
 * own: order identity, recipient, fees and totals, the goods list, gifts, promotion summary and
 * store details. Callers fill the fields directly and read them back, and the class is
 * Serializable so the whole order can be passed as one object.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Money values mix types: fare, orderTotal and subtotal are strings, while packing_fare,
 * platform_cost and seller_pay_fare are doubles, so each group needs its own formatting.
 */
public class TakeAwayPrintOrderBean implements Serializable {

    /*
    订单编号
     */
    public String orderid;

    public String serial_num;
    /*
     收货人
     */
    public String consignee;
    /*
     联系方式
     */
    public String tel;
    /*
     收货人地址
     */
    public String address;
    /*
     订单备注
     */
    public String remark;
    /*
     配送费
     */
    public String fare;
    /*
     订单总金额
     */
    public String orderTotal;
    /*
     餐到付款
     */
    public String catchtime;
    /*
     配送方式 1：外卖配送  2：用户自取
     */
    public int sendwayType;
    /*
     保留两位小数的订单总金额
     */
    public String subtotal;
    /*
     商品列表json,以数组形式保存
     */
    public List<TakeawyGoodsBean> goods;

    /**
     * 门店名称
     */
    public String storename;

    /**
     * 餐盒费
     */
    public double packing_fare;

    /**
     * 人数
     */
    public String peopleNum;
    /**
     * 台号
     */
    public String tableNumber;

    /**
     * 赠品信息
     */
    public List<TakeawayPromotionalBean> GiftBeans;

    /**
     * 促销总结信息
     */
    public String promotion_json;

    /**
     * 发票抬头
     */
    public String invoice_title;

    /**
     * 平台服务费
     */
    public double platform_cost;

    /**
     * 外卖抽成费用
     */
    public double seller_pay_fare;
}
