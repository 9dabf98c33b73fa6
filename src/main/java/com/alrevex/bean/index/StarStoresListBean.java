/*
 * Response whose public body lists stores with id, name, logo, address and meter strings.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class StarStoresListBean extends BaseMetaResponse {

    public List<Body> body;

    public static class Body implements Serializable {

        /**
         * userid is public and has no getter, unlike the other Body fields, so it is read
         * directly. Everything else goes through getters.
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
