/*
 * One step of an order's status timeline, with title, description, time and state, and optionally
 * the courier's position and the destination.
 */
package com.alrevex.bean.takeaway;

/**
 * 外卖订单状态时间轴的一项，同城配送中时带配送员位置
 */
public class TakeawayOrderStatusItemBean {
    public String title;
    public String orderDescription;
    public long orderTime;//毫秒，0表示没有时间
    public int status;//1 当前状态 2 已完成
    /**
     * Going by the class note it is filled during city delivery, so check for null before reading
     * it.
     */
    public CityOrderInfo cityOrderInfo;

    public static class CityOrderInfo {
        public double user_lat;//配送员位置
        public double user_lng;
        public String avatar;//配送员头像
        public String mobile;//配送员电话
        public double to_lat;//收货地址
        public double to_lng;
        public String to_addr;
    }
}
