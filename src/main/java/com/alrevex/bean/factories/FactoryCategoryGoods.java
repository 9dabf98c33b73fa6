/*
 * Describes a goods item in a factory category. gid, name, discount and picture are private behind
 * getters, while erp_goods_id, s_goods_id and distributor_userid are public fields.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryCategoryGoods implements Serializable {

    private String gid;
    private String goodsname;
    private String gdiscount;
    private String main_pic;
    public String erp_goods_id;
    public String s_goods_id;
    public String distributor_userid;

    public String getGid() {
        return gid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGdiscount() {
        return gdiscount;
    }

    public String getMain_pic() {
        return main_pic;
    }
}
