/*
 * Lists one store's delivery orders: the body names the store and reuses
 * DeliverOrderListBean.Order for each entry in list.
 */
package com.normelin.royal.bean.deliver;

import com.elsabex.MBaseBean;
import java.io.Serializable;
import java.util.List;

public class PersonOrderListBean extends MBaseBean {
    public Body body;

    public static class Body implements Serializable {
        public String store_name;
        public String store_phone;
        public String s_user_id;
        public List<DeliverOrderListBean.Order> list;
    }
}
