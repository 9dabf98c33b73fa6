/*
 * Extends MBaseBean with a public body for one delivery order's detail, adding the store's name,
 * phone and user id to the order fields.
 */
package com.normelin.royal.bean.deliver;

import com.elsabex.MBaseBean;
import java.io.Serializable;

public class DeliveryDetailBean extends MBaseBean {
    public Body body;

    public static class Body implements Serializable {
        public String order_no;
        /**
         * status and status_name are separate fields, and nothing here keeps them in step.
         */
        public String status;
        public String status_name;
        public String store_name;
        public String store_phone;
        public String s_user_id;
        public String from;
        public String to;
        public String goods_name;
        public String goods_weight;
        public String pay_money;
        public String remark;
    }
}
