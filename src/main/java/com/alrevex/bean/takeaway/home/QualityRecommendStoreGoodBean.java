/*
 * Read-only goods entry shown under a quality-pick store, with its ids, name, main picture and
 * unit price all held as strings.
 */
package com.alrevex.bean.takeaway.home;

/**
 * 品质优选店铺下展示的商品
 */
public class QualityRecommendStoreGoodBean {
    /**
     * Carries the owning store's id, so the goods item can be used without its parent entry.
     */
    private String storeid;
    private String goodsid;
    private String goods_name;
    private String main_pic;
    private String unit_price;

    public String getStoreid() {
        return storeid;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public String getUnit_price() {
        return unit_price;
    }
}
