/*
 * Represents one row of a goods list: its id, name, prices, stock and sales held as strings, image
 * paths, status flags, and UI state for selection and edit mode. Identity rests on gid alone,
 * since both equals and hashCode use it. A bean can therefore be found in sets and maps by its id
 * while its other fields change.
 */
package com.alrevex.bean.goods;

import android.text.TextUtils;

import java.io.Serializable;

public class GoodsListBean implements Serializable {
    private String gid;// gid
    private String goodsname;// goodsname
    /**
     * The prices, inventory and sales here are all strings, so they need parsing before any
     * arithmetic.
     */
    private String gdiscount;// 折后价格
    private String min_price;// 最小价格
    private String max_price;// 最大价格
    private String inventory;// 库存
    private String sales;//销售数量
    private String goods_thumb;
    private String goods_img;
    /**
     * UI selection state and not part of equals, so checking a row does not change how it matches
     * inside collections.
     */
    private boolean isCheck;//全选
    private int is_delete;//是否删除 1 删除 0 正常
    private String factoryid;// 品牌
    private String can_move;// 商品能否移动 1是
    private String can_copy;// 商品能否复制 1是
    private String erp_is_show;//是否显示该商品到erp 1是
    private String is_show;
    /**
     * A public UI flag, false by default, that sits outside the getter and setter pattern.
     */
    public boolean showEdit = false;
    private String is_recommend;

    public String getErp_is_show() {
        return erp_is_show;
    }

    public void setErp_is_show(String erp_is_show) {
        this.erp_is_show = erp_is_show;
    }

    public String getCan_copy() {
        return can_copy;
    }

    public void setCan_copy(String can_copy) {
        this.can_copy = can_copy;
    }

    public String getCan_move() {
        return can_move;
    }

    public void setCan_move(String can_move) {
        this.can_move = can_move;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGdiscount() {
        return gdiscount;
    }

    public void setGdiscount(String gdiscount) {
        this.gdiscount = gdiscount;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getInventory() {
        return inventory;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another GoodsListBean whose gid is non-empty and equal to this one's matches. For
        // example, two beans with gid "12" are equal even if their names differ. A bean with a
        // null or empty gid matches nothing, itself included, so contains or remove will not find
        // it.
        if (obj != null && obj instanceof GoodsListBean) {
            GoodsListBean shopCartBean = (GoodsListBean) obj;
            if (shopCartBean != null && !TextUtils.isEmpty(shopCartBean.getGid()) && shopCartBean.getGid().equals(this.getGid())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Beans that are equal share a gid and so share this hash. A null gid hashes to 0.
        return gid == null ? 0 : gid.hashCode();
    }
}
