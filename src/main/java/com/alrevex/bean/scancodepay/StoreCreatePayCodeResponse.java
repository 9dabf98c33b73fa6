/*
 * Returns a store's payment code URL, logo and store name inside a body that is a public field,
 * while the body's own fields are private and have getters only.
 */
package com.alrevex.bean.scancodepay;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class StoreCreatePayCodeResponse extends BaseMetaResponse {

    public StoreCreatePayCodeBody body;

    public static class StoreCreatePayCodeBody implements Serializable {

        private String payCodeUrl;
        private String logo;
        private String storename;

        public String getPayCodeUrl() {
            return payCodeUrl;
        }

        public String getLogo() {
            return logo;
        }

        public String getStorename() {
            return storename;
        }
    }
}
