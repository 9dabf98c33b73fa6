/*
 * Extends MBaseBean with a public body for one delivery order that gives the sender and receiver
 * side by side: each side has a combined pca text, a street address and separate province, city
 * and area ids.
 */
package com.normelin.royal.bean.deliver;

import com.elsabex.MBaseBean;
import java.io.Serializable;

public class DeliveryCityBean extends MBaseBean {
    /**
     * Body stays null until it is filled, and its fields have no accessors.
     */
    public Body body;

    public static class Body implements Serializable {
        public String order_no;
        public String from_pca;
        public String from_address;
        public String from_province_id;
        public String from_city_id;
        public String from_area_id;
        public String to_pca;
        public String to_address;
        public String to_province_id;
        public String to_city_id;
        public String to_area_id;
        public String goods_name;
        public String goods_weight;
        public String pay_money;
        public String remark;
    }
}
