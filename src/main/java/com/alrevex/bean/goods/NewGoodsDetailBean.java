/*
 * Holds the full detail of one goods item as a single Serializable object: an Info block of scalar
 * facts, lists of images, attributes, contacts, specification, combination and custom entries, one
 * store entry and shipping options. The nested types are inner classes, not static ones, so each
 * instance keeps a hidden reference to the NewGoodsDetailBean that made it. One must be built as
 * outer.new Info() or similar, and serializing it writes that enclosing bean too. Getters return
 * the live objects and setters replace references without copying or checking, so a caller that
 * changes a returned list changes this bean.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from each class's shape;
 * adding, removing or retyping a field makes copies written before the change fail to read back.
 */
public class NewGoodsDetailBean implements Serializable {

    /**
     * Starts null, so getInfo returns null until setInfo runs.
     */
    private Info info;
    /**
     * Lists given an initializer start empty, so their getters return an empty list rather than
     * null on a fresh bean; a setter called with null brings null back.
     */
    private ArrayList<String> contact_list = new ArrayList<String>();
    /**
     * Declared as List, so setImg_list accepts any List, including an unmodifiable one, after
     * which adding through getImg_list throws UnsupportedOperationException.
     */
    private List<ImgList> img_list = new ArrayList<ImgList>();
    /**
     * Has no initializer and starts null, so callers must check it before iterating.
     */
    private List<AttrList> attr_list;
    /**
     * Declared as ArrayList rather than List, as are contact_list, comb_list and custom_list, so
     * their setters accept only ArrayList instances.
     */
    private ArrayList<SpecificationsListOnceAdapterBean> spec_list = new ArrayList<>();
    private ArrayList<SpecificationMatchingBean> comb_list = new ArrayList<>();
    /**
     * Holds one WoLianCustomBean, not a collection, despite the _list suffix; custom_list holds
     * any number of the same type.
     */
    private WoLianCustomBean store_list;
    private ArrayList<WoLianCustomBean> custom_list = new ArrayList<>();
    /**
     * Like attr_list, starts null until setGoodsShippings runs.
     */
    private List<GoodsShip> goodsShippings;


    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public ArrayList<String> getContact_list() {
        return contact_list;
    }

    public void setContact_list(ArrayList<String> contact_list) {
        this.contact_list = contact_list;
    }

    public List<ImgList> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<ImgList> img_list) {
        this.img_list = img_list;
    }

    public List<AttrList> getAttr_list() {
        return attr_list;
    }

    public void setAttr_list(List<AttrList> attr_list) {
        this.attr_list = attr_list;
    }

    public ArrayList<SpecificationsListOnceAdapterBean> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(ArrayList<SpecificationsListOnceAdapterBean> spec_list) {
        this.spec_list = spec_list;
    }

    public ArrayList<SpecificationMatchingBean> getComb_list() {
        return comb_list;
    }

    public void setComb_list(ArrayList<SpecificationMatchingBean> comb_list) {
        this.comb_list = comb_list;
    }

    public WoLianCustomBean getStore_list() {
        return store_list;
    }

    public void setStore_list(WoLianCustomBean store_list) {
        this.store_list = store_list;
    }

    public ArrayList<WoLianCustomBean> getCustom_list() {
        return custom_list;
    }

    public void setCustom_list(ArrayList<WoLianCustomBean> custom_list) {
        this.custom_list = custom_list;
    }

    public List<GoodsShip> getGoodsShippings() {
        return goodsShippings;
    }

    public void setGoodsShippings(List<GoodsShip> goodsShippings) {
        this.goodsShippings = goodsShippings;
    }

    /**
     * Each image entry keeps an id and three image strings side by side; none is derived from
     * another, so each must be set on its own.
     */
    public class ImgList implements Serializable{
        private String gimgid;
        private String goods_img;
        private String goods_thumb;
        private String goods_thumb_450;//部分商品图片字段

        public String getGimgid() {
            return gimgid;
        }

        public void setGimgid(String gimgid) {
            this.gimgid = gimgid;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb_450(String goods_thumb_450) {
            this.goods_thumb_450 = goods_thumb_450;
        }

        public String getGoods_thumb_450() {
            return goods_thumb_450;
        }
    }

    //属性列表
    public class AttrList implements Serializable{
        /**
         * One name and value pair, both plain strings; nothing in this class merges or rejects
         * entries that share a name.
         */
        private String attr_name;
        private String attr_value;

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String getAttr_value() {
            return attr_value;
        }

        public void setAttr_value(String attr_value) {
            this.attr_value = attr_value;
        }
    }

    //商品信息
    public class Info implements Serializable{
        /**
         * Primitive fields such as price, coupons, disc_type and s_score read 0 or 0.0 when never
         * set, so an absent value cannot be told from a real zero; String fields read null
         * instead.
         */
        private String gid;//商品id
        private String goodsname;//商品名称
        /**
         * price is a double while sales and inventory are Strings, so arithmetic on them needs
         * parsing first, e.g. Integer.parseInt("12") gives 12, and a null or non-numeric string
         * throws.
         */
        private double price;//商品价格
        private String sales;//销量
        private String gdiscount;//弹出框里的优惠券
        private double coupons;//优惠卷
        private String inventory;
        private String share_percent;
        private String storeid;
        private String unit;
        /**
         * disc_type is an int with no constants defined here, so any int is stored; disc_name and
         * the disc_min_price and disc_max_price pair sit beside it, but no code ties them
         * together.
         */
        private int disc_type;
        private String disc_name;
        private double disc_min_price;
        private double disc_max_price;
        private String g_status;
        private String collect_id;
        private String goods_desc;
        private String s_name;
        private String s_logo;
        private String s_userid;
        private String s_area;
        /**
         * The s_-prefixed fields are flat members of Info, separate from store_list and its
         * WoLianCustomBean; nothing here keeps the two in step.
         */
        private double s_score;
        /**
         * Kept as a raw String; nothing here parses or checks its format.
         */
        private String presale_date;
        private String goods_type;
        private double meal_box_fare;
        private String goodsQRCode;
        /**
         * min_price and max_price are independent of price and of each other: the setters do no
         * range check, so min_price may exceed max_price if a caller sets it so.
         */
        private double min_price;
        private double max_price;
        private String category_name;

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getGdiscount() {
            return gdiscount;
        }

        public void setGdiscount(String gdiscount) {
            this.gdiscount = gdiscount;
        }

        public double getCoupons() {
            return coupons;
        }

        public void setCoupons(double coupons) {
            this.coupons = coupons;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getInventory() {
            return inventory;
        }

        public void setInventory(String inventory) {
            this.inventory = inventory;
        }

        public String getShare_percent() {
            return share_percent;
        }

        public void setShare_percent(String share_percent) {
            this.share_percent = share_percent;
        }

        public double getMin_price() {
            return min_price;
        }

        public void setMin_price(double min_price) {
            this.min_price = min_price;
        }

        public double getMax_price() {
            return max_price;
        }

        public void setMax_price(double max_price) {
            this.max_price = max_price;
        }

        public int getDisc_type() {
            return disc_type;
        }

        public void setDisc_type(int disc_type) {
            this.disc_type = disc_type;
        }

        public String getDisc_name() {
            return disc_name;
        }

        public void setDisc_name(String disc_name) {
            this.disc_name = disc_name;
        }

        public double getDisc_min_price() {
            return disc_min_price;
        }

        public void setDisc_min_price(double disc_min_price) {
            this.disc_min_price = disc_min_price;
        }

        public double getDisc_max_price() {
            return disc_max_price;
        }

        public void setDisc_max_price(double disc_max_price) {
            this.disc_max_price = disc_max_price;
        }

        public String getG_status() {
            return g_status;
        }

        public void setG_status(String g_status) {
            this.g_status = g_status;
        }

        public String getCollect_id() {
            return collect_id;
        }

        public void setCollect_id(String collect_id) {
            this.collect_id = collect_id;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_logo() {
            return s_logo;
        }

        public void setS_logo(String s_logo) {
            this.s_logo = s_logo;
        }

        public String getS_userid() {
            return s_userid;
        }

        public void setS_userid(String s_userid) {
            this.s_userid = s_userid;
        }

        public String getS_area() {
            return s_area;
        }

        public void setS_area(String s_area) {
            this.s_area = s_area;
        }

        public double getS_score() {
            return s_score;
        }

        public void setS_score(double s_score) {
            this.s_score = s_score;
        }

        public String getPresale_date() {
            return presale_date;
        }

        public void setPresale_date(String presale_date) {
            this.presale_date = presale_date;
        }

        public double getMeal_box_fare() {
            return meal_box_fare;
        }

        public void setMeal_box_fare(double meal_box_fare) {
            this.meal_box_fare = meal_box_fare;
        }

        public String getGoodsQRCode() {
            return goodsQRCode;
        }

        public void setGoodsQRCode(String goodsQRCode) {
            this.goodsQRCode = goodsQRCode;
        }
    }

    /**
     * One entry of goodsShippings; ship_fare reads 0.0 when never set, which looks the same as a
     * fare of zero.
     */
    public class GoodsShip implements Serializable{
        private double ship_fare;
        private String shipping;
        private String smid;//方式id

        public double getShip_fare() {
            return ship_fare;
        }

        public String getShipping() {
            return shipping;
        }

        public String getSmid() {
            return smid;
        }

        public void setShip_fare(double ship_fare) {
            this.ship_fare = ship_fare;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public void setSmid(String smid) {
            this.smid = smid;
        }
    }

}
