/*
 * One factory goods entry with public fields filled by deserialization. The price text and ids are
 * all strings.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryGood implements Serializable {

    public String gid;
    public String goodsname;
    public String gdiscount;
    public String main_pic;
    public String erp_goods_id;
    public String s_goods_id;
    public String distributor_userid;
}
