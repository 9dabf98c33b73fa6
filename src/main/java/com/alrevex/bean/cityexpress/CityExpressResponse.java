/*
 * Holds the list of nearby stores that offer same-city delivery, each with its address, distance,
 * pending-order count and coordinates.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 同城送附近店铺列表
 */
public class CityExpressResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public List<ListBean> list;

        public static class ListBean implements Serializable {
            public String storeId;
            public String storeName;
            public String address;
            public String distance;
            public int orderCount;//待配送订单数
            /**
             * Latitude and longitude are primitives that read 0.0 when absent, so a missing
             * location cannot be told apart from a real point at zero.
             */
            public double latitude;
            public double longitude;

            /** 本地：是否选中 */
            public boolean isSelect;
        }
    }
}
