/*
 * Reads a list of order counts, where each entry pairs a status id with its number of orders.
 */
package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class OrderNumResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public static class BodyBean implements Serializable {

        public int osid; // 订单状态
        public int num;
    }
}
