/*
 * Describes one order as a Serializable object graph: order, store and buyer fields, one
 * AddressBean and a list of GoodsBean lines. Only the three coupon fields in GoodsBean carry
 * @SerializedName, so a mapper such as Gson reads every other key by the exact field name,
 * snake_case included. Accessors pass values through with no validation or conversion, so money
 * and times reach callers exactly as parsed. Both nested classes implement Serializable because
 * Java serialization of the order walks into them.
 */
package com.alrevex.bean.shops;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderBodyBean implements Serializable{
    /**
     * Null when the key is absent; getGoods returns this same list, so edits made through it
     * change the order itself.
     */
    private List<GoodsBean> goods;

    /**
     * Nested contact block with addr, consignee, remark and tel; it is null when the source has no
     * address key, so check it before reading.
     */
    private AddressBean address;
    private String after_sale_status;
    /**
     * Times here, in get_endtime and in pay_endtime are raw Strings; no parsing or time-zone
     * handling happens in this class.
     */
    private String catchtime;
    /**
     * Money fields such as fare, invoice_fare, points_fare and order_total are Strings, so any
     * comparison or sum needs an explicit numeric conversion that also decides how to treat null
     * or blank.
     */
    private String fare;
    private String get_endtime;
    private String invoice;
    private String invoice_fare;
    private String is_city_deliver;
    /**
     * The only primitive at this level: it reads 0 when the key is missing, and a non-numeric JSON
     * value makes the Gson parse fail instead of leaving it unset.
     */
    private int is_returngoods;
    /**
     * This is a String while is_returngoods is an int, so the two flags need different checks: a
     * String comparison here and an int comparison there.
     */
    private String is_review;
    private String logo;
    private String name;
    /**
     * Counts are Strings too; "3" must be parsed before arithmetic, and null means the key was
     * absent, not zero.
     */
    private String num_total;
    private String order_total;
    /**
     * orderid, osid and the later id fields are opaque Strings; nothing here checks their format
     * or uniqueness.
     */
    private String orderid;
    private String osid;
    private String pay_endtime;
    private String phone;
    private String photo;
    private String points_fare;
    private String remark;
    private String sendway;
    private String ship_name;
    private String shipno;
    private String smid;
    /**
     * Free text to this class; no set of allowed status values is enforced here.
     */
    private String status;
    private String stelephone;
    private String storeid;
    private String storename;
    private String suserid;
    private String userid;

    /**
     * This and the accessors below store and return references directly, so the AddressBean and
     * goods list are shared with every holder of this order.
     */
    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getAfter_sale_status() {
        return after_sale_status;
    }

    public void setAfter_sale_status(String after_sale_status) {
        this.after_sale_status = after_sale_status;
    }

    public String getCatchtime() {
        return catchtime;
    }

    public void setCatchtime(String catchtime) {
        this.catchtime = catchtime;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getGet_endtime() {
        return get_endtime;
    }

    public void setGet_endtime(String get_endtime) {
        this.get_endtime = get_endtime;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getInvoice_fare() {
        return invoice_fare;
    }

    public void setInvoice_fare(String invoice_fare) {
        this.invoice_fare = invoice_fare;
    }

    public String getIs_city_deliver() {
        return is_city_deliver;
    }

    public void setIs_city_deliver(String is_city_deliver) {
        this.is_city_deliver = is_city_deliver;
    }

    /**
     * Returns 0 both for an explicit 0 and for a missing key; after parsing the two cannot be told
     * apart.
     */
    public int getIs_returngoods() {
        return is_returngoods;
    }

    public void setIs_returngoods(int is_returngoods) {
        this.is_returngoods = is_returngoods;
    }

    public String getIs_review() {
        return is_review;
    }

    public void setIs_review(String is_review) {
        this.is_review = is_review;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum_total() {
        return num_total;
    }

    public void setNum_total(String num_total) {
        this.num_total = num_total;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOsid() {
        return osid;
    }

    public void setOsid(String osid) {
        this.osid = osid;
    }

    public String getPay_endtime() {
        return pay_endtime;
    }

    public void setPay_endtime(String pay_endtime) {
        this.pay_endtime = pay_endtime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPoints_fare() {
        return points_fare;
    }

    public void setPoints_fare(String points_fare) {
        this.points_fare = points_fare;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendway() {
        return sendway;
    }

    public void setSendway(String sendway) {
        this.sendway = sendway;
    }

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getShipno() {
        return shipno;
    }

    public void setShipno(String shipno) {
        this.shipno = shipno;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStelephone() {
        return stelephone;
    }

    public void setStelephone(String stelephone) {
        this.stelephone = stelephone;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getSuserid() {
        return suserid;
    }

    public void setSuserid(String suserid) {
        this.suserid = suserid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Must stay Serializable because the order's address field has this type; otherwise
     * serializing an order with a non-null address throws NotSerializableException.
     */
    public static class AddressBean implements Serializable {
        private String addr;
        private String consignee;
        private String remark;
        private String tel;

        /**
         * Plain accessors; addr and tel may be null if the source left them out.
         */
        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

    /**
     * Each line item must be Serializable for the goods list to serialize along with the order.
     */
    public static class GoodsBean implements Serializable {
        /**
         * gdiscount, nums, price and max_re_total are Strings, so price times nums needs parsing
         * first: "12.50" and "2" give 25.0 only after Double.parseDouble on both.
         */
        private String gdiscount;
        private String gid;
        private String gname;
        /**
         * The int fields good_review_id and review_type read 0 when absent, like is_returngoods.
         */
        private int good_review_id;
        private String goods_img;
        private String goods_thumb;
        private String max_re_total;
        private String nums;
        private String ogid;
        private String price;
        private int review_type;
        //库存独立码
        private String sale_order_number;
        private String service_status;
        private String specstring;
        /**
         * These three annotations map camelCase Java names to snake_case keys; changing an
         * annotation value stops that field from being filled.
         */
        @SerializedName("coupon_price")
        private double couponPrice;
        @SerializedName("cash_coupon_price")
        private double cashCouponPrice;//代金券抵扣
        @SerializedName("disc_coupon_price")
        private double discCouponPrice;//折扣券抵扣

        /**
         * No annotation, so its key is exactly "total"; as a double it reads 0.0 when absent, and
         * sums may show binary rounding, such as 0.1 + 0.2 giving 0.30000000000000004.
         */
        private double total;

        public String getGdiscount() {
            return gdiscount;
        }

        public void setGdiscount(String gdiscount) {
            this.gdiscount = gdiscount;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public int getGood_review_id() {
            return good_review_id;
        }

        public void setGood_review_id(int good_review_id) {
            this.good_review_id = good_review_id;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getMax_re_total() {
            return max_re_total;
        }

        public void setMax_re_total(String max_re_total) {
            this.max_re_total = max_re_total;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getOgid() {
            return ogid;
        }

        public void setOgid(String ogid) {
            this.ogid = ogid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getReview_type() {
            return review_type;
        }

        public void setReview_type(int review_type) {
            this.review_type = review_type;
        }

        public String getSale_order_number() {
            return sale_order_number;
        }

        public void setSale_order_number(String sale_order_number) {
            this.sale_order_number = sale_order_number;
        }

        public String getService_status() {
            return service_status;
        }

        public void setService_status(String service_status) {
            this.service_status = service_status;
        }

        public String getSpecstring() {
            return specstring;
        }

        public void setSpecstring(String specstring) {
            this.specstring = specstring;
        }

        /**
         * Returns the parsed double as is, with no rounding to two decimals.
         */
        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        /**
         * couponPrice is stored apart from cashCouponPrice and discCouponPrice; nothing here ties
         * it to their sum.
         */
        public double getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public double getCashCouponPrice() {
            return cashCouponPrice;
        }

        public void setCashCouponPrice(double cashCouponPrice) {
            this.cashCouponPrice = cashCouponPrice;
        }

        public double getDiscCouponPrice() {
            return discCouponPrice;
        }

        public void setDiscCouponPrice(double discCouponPrice) {
            this.discCouponPrice = discCouponPrice;
        }
    }
}
