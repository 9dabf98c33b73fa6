/*
 * Response wrapper holding the BaseMetaResponse fields plus body, the list of stores, each a
 * Serializable Body.
 */
package com.normelin.royal.home.index.star.bean;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 明星店铺推荐（按活动）列表：店铺 id、店主 userid、名称、logo、地址与距离。
 */
public class StarStoresListBean extends BaseMetaResponse {

    /**
     * Public with no initializer, so it stays null until it is filled; callers read it directly.
     */
    public ArrayList<Body> body;

    public static class Body implements Serializable {
        /**
         * Unlike the other fields, userid is public with no getter, so it is read as a field.
         */
        public String userid;
        private String storeid;
        private String storename;
        private String logo;
        private String address;
        private String meter;

        public String getStoreid() {
            return storeid;
        }

        public String getStorename() {
            return storename;
        }

        public String getLogo() {
            return logo;
        }

        public String getAddress() {
            return address;
        }

        public String getMeter() {
            return meter;
        }
    }
}
