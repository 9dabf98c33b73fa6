package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 配送员待配送订单的取货/收货地址
 */
public class DeliverOrderAddrResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<DeliverOrderAddrBean> list;

        public List<DeliverOrderAddrBean> getList() {
            return list;
        }

        public void setList(List<DeliverOrderAddrBean> list) {
            this.list = list;
        }

        public static class DeliverOrderAddrBean {
            private String order_name;
            private String addr;
            private String addr_type;//1取货地址 2收货地址
            private String lat;
            private String lng;

            public String getOrder_name() {
                return order_name;
            }

            public void setOrder_name(String order_name) {
                this.order_name = order_name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getAddr_type() {
                return addr_type;
            }

            public void setAddr_type(String addr_type) {
                this.addr_type = addr_type;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }
    }
}
