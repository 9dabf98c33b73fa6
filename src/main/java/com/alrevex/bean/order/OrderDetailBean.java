/*
 * Holds the full record of one order: parties, goods, delivery addresses, shipping, states, fees
 * and times. The goods reuse OrdersBean.Goods, so the list and detail views share one item type.
 * Most private fields have getters only. The consignee fields, the from/to address fields and
 * delivery_type are public and read directly. States are ints that read 0 when absent, while
 * amounts and times are strings that stay null.
 */
package com.alrevex.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {

    private String orderid;
    private String storeid;
    private String userid;
    private String suserid;
    private String phone;
    private String storename;
    private String name;
    private String logo;
    /**
     * This nested block holds the consignee plus the pickup code and pickup details. It is null
     * when not filled, so guard before calling its getters.
     */
    private Address address;
    /**
     * The items are OrdersBean.Goods, so any change to that class also changes what this list
     * holds.
     */
    private List<OrdersBean.Goods> goods;
    /**
     * contact_list may be null, so guard it before iterating.
     */
    private List<String> contact_list;
    private String stelephone;
    public String consignee_name;
    public String consignee_mobile;
    /**
     * These region ids are strings here, unlike the Integer ids in OrdersBean.CityOrderInfo.
     * Convert them before comparing or copying between the two.
     */
    public String from_province_id;
    public String from_city_id;
    public String from_area_id;
    public String from_pca;
    public String from_address;
    public String to_province_id;
    public String to_city_id;
    public String to_area_id;
    public String to_pca;
    public String to_address;
    private String is_city_wide; // 1 同城配送
    private String city_order_no;
    private String shipno;
    private String ship_name;
    private String sendway;
    /**
     * These status values are primitive ints, so an absent value reads as 0. That 0 cannot be told
     * apart from a real 0.
     */
    private int after_sale_status;
    private int store_del;
    private int user_del;
    private int osid; // 订单状态
    private String pay_endtime;
    private String get_endtime;
    private int is_returngoods;
    public int delivery_type; // 1 外卖 2 到店自提
    /**
     * Fees, the changed price, points deduction and totals are all strings. Parse them before
     * arithmetic, and handle null or empty values.
     */
    private String fare;
    private int invoice; // 1 要发票
    private String invoice_fare;
    private String invoice_title;
    private String change_price;
    private String points_fare;
    private String remark;
    private String num_total;
    private String order_total;
    /**
     * The three times are kept as the strings given, not parsed into dates.
     */
    private String catchtime;
    private String sendtime;
    private String gettime;

    public String getOrderid() {
        return orderid;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getUserid() {
        return userid;
    }

    public String getSuserid() {
        return suserid;
    }

    public String getPhone() {
        return phone;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public Address getAddress() {
        return address;
    }

    public List<OrdersBean.Goods> getGoods() {
        return goods;
    }

    public List<String> getContact_list() {
        return contact_list;
    }

    public String getStelephone() {
        return stelephone;
    }

    public String getIs_city_wide() {
        return is_city_wide;
    }

    public String getCity_order_no() {
        return city_order_no;
    }

    public String getShipno() {
        return shipno;
    }

    public String getShip_name() {
        return ship_name;
    }

    public String getSendway() {
        return sendway;
    }

    public int getAfter_sale_status() {
        return after_sale_status;
    }

    public int getStore_del() {
        return store_del;
    }

    public int getUser_del() {
        return user_del;
    }

    public int getOsid() {
        return osid;
    }

    public String getPay_endtime() {
        return pay_endtime;
    }

    public String getGet_endtime() {
        return get_endtime;
    }

    public int getIs_returngoods() {
        return is_returngoods;
    }

    public String getFare() {
        return fare;
    }

    public int getInvoice() {
        return invoice;
    }

    public String getInvoice_fare() {
        return invoice_fare;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public String getChange_price() {
        return change_price;
    }

    public String getPoints_fare() {
        return points_fare;
    }

    public String getRemark() {
        return remark;
    }

    public String getNum_total() {
        return num_total;
    }

    public String getOrder_total() {
        return order_total;
    }

    public String getCatchtime() {
        return catchtime;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getGettime() {
        return gettime;
    }

    /**
     * The pickup fields are public and read directly, while consignee, tel and addr sit behind
     * getters. since_status is an int that reads 0 when unset, and since_payback is a string.
     */
    public static class Address implements Serializable {

        public String since_code; // 自提码
        private String consignee;
        private String tel;
        private String addr;
        public String since_address;
        public String since_expire_date;
        public String since_payback;
        public int since_status;

        public String getConsignee() {
            return consignee;
        }

        public String getTel() {
            return tel;
        }

        public String getAddr() {
            return addr;
        }
    }
}
