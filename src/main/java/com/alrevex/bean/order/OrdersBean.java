/*
 * Holds one entry of an order list: store data, status, amounts, shipping, nested city-delivery
 * and ship-address blocks, and its goods. Goods also serves OrderDetailBean, and it carries
 * setters for review type and comment text so a screen can fill them in. Public fields are read
 * directly, while other fields sit behind getters. Some amounts appear twice under different
 * names, so check which field a screen reads.
 */
package com.alrevex.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the order lists (shop, person, takeaway and mall).
 */
public class OrdersBean implements Serializable {

    public String orderid;
    private String storeid;
    private String storename;
    private String name;
    private String logo;
    private String photo;
    /**
     * storeUserid, store_phone and store_address are public and have no getters, unlike storeid
     * and storename.
     */
    public String storeUserid;
    public String store_phone;
    public String store_address;
    /**
     * Both status (a string) and osid (an int) describe the state. They are separate fields, and
     * nothing here keeps them in step.
     */
    public String status;
    private int osid;
    private int smid;
    public int orderType; // 1 外卖
    public int is_review;
    public int takeout_afterState;
    public String takeout_sorder_no;
    private int after_sale_status;
    /**
     * catchtime has both a getter and a setter, while catchtimeStr, sendtime and gettime are plain
     * public strings.
     */
    public String catchtime;
    public String catchtimeStr;
    public String sendtime;
    public String gettime;
    /**
     * ordertotal and orderTotal differ only in case, so they are two fields. getOrdertotal returns
     * only the lowercase one, and orderTotal is read as a public field.
     */
    private String ordertotal;
    private String numtotal;
    public String orderTotal;
    public String maketIncome; // 商场实际入账
    public String fare;
    public String invoice_fare;
    public String packing_fare;
    public String orderGoodsOldTotal;
    public String orderRefundMoney;
    public String userOrderRebate;
    private String shipno;
    private String ship_name;
    public String ship_code;
    /**
     * showCityDeliver has no setter in this class and is false unless filled in some other way.
     */
    private boolean showCityDeliver;
    /**
     * cityOrderInfo and orderShipInfo are null when not filled, so check them before reading their
     * fields.
     */
    public CityOrderInfo cityOrderInfo;
    public OrderShipInfo orderShipInfo;
    public List<Goods> goods;
    /**
     * isChecked is a public, mutable selection flag. As a non-transient field, it is also written
     * when the order is serialized.
     */
    public boolean isChecked; // 本地：是否选中

    public String getOrderid() {
        return orderid;
    }

    public String getStoreid() {
        return storeid;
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

    public String getLogo() {
        return logo;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStatus() {
        return status;
    }

    public int getOsid() {
        return osid;
    }

    public int getSmid() {
        return smid;
    }

    public int getAfter_sale_status() {
        return after_sale_status;
    }

    public String getCatchtime() {
        return catchtime;
    }

    public void setCatchtime(String catchtime) {
        this.catchtime = catchtime;
    }

    public String getOrdertotal() {
        return ordertotal;
    }

    public String getNumtotal() {
        return numtotal;
    }

    public String getShipno() {
        return shipno;
    }

    public String getShip_name() {
        return ship_name;
    }

    public boolean isShowCityDeliver() {
        return showCityDeliver;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    /**
     * Each Goods entry is one ordered item. Quantities, prices and totals are strings, and
     * review_type is an int that reads 0 when unset.
     */
    public static class Goods implements Serializable {

        private String nums;
        private String ogid;
        private String gid;
        public String gname;
        private String goods_img;
        public String goods_thumb;
        private String gdiscount;
        public String com_specivalue_name;
        private String specstring;
        private String sale_order_number;
        /**
         * service_status has a setter, so a screen can update it after an after-sale action
         * without reloading the order.
         */
        public String service_status;
        /**
         * refundMoney is public, while total and max_re_total sit behind getters. All three are
         * strings and must be parsed before comparing them.
         */
        public String refundMoney;
        private String total;
        private String max_re_total;
        private int review_type; // 1 好评 2 差评
        private String goodsCommentText; // 本地：评价内容

        public String getNums() {
            return nums;
        }

        public String getOgid() {
            return ogid;
        }

        public String getGid() {
            return gid;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGdiscount() {
            return gdiscount;
        }

        public String getSpecstring() {
            return specstring;
        }

        public String getSale_order_number() {
            return sale_order_number;
        }

        public String getService_status() {
            return service_status;
        }

        public void setService_status(String service_status) {
            this.service_status = service_status;
        }

        public String getTotal() {
            return total;
        }

        public String getMax_re_total() {
            return max_re_total;
        }

        public int getReview_type() {
            return review_type;
        }

        public void setReview_type(int review_type) {
            this.review_type = review_type;
        }

        public String getGoodsCommentText() {
            return goodsCommentText;
        }

        public void setGoodsCommentText(String goodsCommentText) {
            this.goodsCommentText = goodsCommentText;
        }
    }

    /**
     * City-delivery details. Region ids are boxed Integers that are null when absent. Latitudes
     * and longitudes are strings that must be parsed before use on a map.
     */
    public static class CityOrderInfo implements Serializable {

        /**
         * cityWdeExpress is private with only an is-getter, so it reads false unless filled.
         */
        private boolean cityWdeExpress; // 同城送配送
        public String order_no;
        public String city_courier_info;
        public int unpaidCityDeliverOrder;
        public String consignee_name;
        public String consignee_mobile;
        public String mobile;
        public String avatar;
        public Integer from_province_id;
        public Integer from_city_id;
        public Integer from_area_id;
        public String from_pca;
        public String from_address;
        public Integer to_province_id;
        public Integer to_city_id;
        public Integer to_area_id;
        public String to_pca;
        public String to_address;
        /**
         * to_addr and to_address are distinct fields, and either may be the one that holds the
         * address.
         */
        public String to_addr;
        public String to_lat;
        public String to_lng;
        public String user_lat;
        public String user_lng;

        public boolean isCityWdeExpress() {
            return cityWdeExpress;
        }
    }

    /**
     * Holds only a single address string.
     */
    public static class OrderShipInfo implements Serializable {

        public String addr;
    }
}
