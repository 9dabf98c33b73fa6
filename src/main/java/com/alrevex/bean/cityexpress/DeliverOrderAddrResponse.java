/*
 * Holds the pickup and drop-off addresses of a courier's pending orders, each with an order name,
 * address text, type code and string coordinates. All fields are private with getters only and
 * nothing here assigns them, so callers read through getBody() and then getList().
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 配送员待配送订单的取货/收货地址
 */
public class DeliverOrderAddrResponse extends BaseMetaResponse {

    private BodyBean body;

    /**
     * Returns null if body was never set, so guard before calling getList().
     */
    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<DeliverOrderAddrBean> list;

        public List<DeliverOrderAddrBean> getList() {
            return list;
        }

        public static class DeliverOrderAddrBean {
            private String order_name;
            private String addr;
            /**
             * Compare addr_type as a string; nothing here parses it into a number.
             */
            private String addr_type;//1取货地址 2收货地址
            private String lat;
            private String lng;

            public String getOrder_name() {
                return order_name;
            }

            public String getAddr() {
                return addr;
            }

            public String getAddr_type() {
                return addr_type;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
