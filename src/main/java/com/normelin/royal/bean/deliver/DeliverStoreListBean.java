/*
 * Holds one store entry for delivery lists, with its id, user id, order count and distance, all as
 * text and all read-only.
 */
package com.normelin.royal.bean.deliver;

import java.io.Serializable;

public class DeliverStoreListBean implements Serializable {
    private String store_id;
    private String s_user_id;
    private String order_count;
    private String distance;

    public String getStore_id() {
        return store_id;
    }

    public String getS_user_id() {
        return s_user_id;
    }

    public String getOrder_count() {
        return order_count;
    }

    /**
     * Distance is a string with no unit stated, so parse it before comparing or sorting.
     */
    public String getDistance() {
        return distance;
    }
}
