/*
 * Goods description returned with a factory goods request. It gives name, price text, unit and a
 * URL for the description page.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryGoodsInfo implements Serializable {

    private String goodsname;
    private String gdiscount;
    private String unit;
    private String factoryid;
    private String goods_desc_url;
    /**
     * factory nests the full FactoryDetailInfoBean, while factoryid carries an id as plain text.
     * This class does not check that the two agree.
     */
    private FactoryDetailInfoBean factory;

    public String getGoodsname() {
        return goodsname;
    }

    public String getGdiscount() {
        return gdiscount;
    }

    public String getUnit() {
        return unit;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public String getGoods_desc_url() {
        return goods_desc_url;
    }

    public FactoryDetailInfoBean getFactory() {
        return factory;
    }
}
