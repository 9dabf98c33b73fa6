/*
 * Wraps an order list as body.list of OrdersBean, one level deeper than responses whose body is
 * the list itself.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.order.OrdersBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 订单列表（Java接口）
 */
public class OrdersBeanJavaResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public List<OrdersBean> list;
    }
}
