/*
 * Parses the logged-in store's basic information into a nested Body that callers read only through
 * getters. The fields are private and have no setters, so they get values only when the JSON
 * answer is parsed into this class. Nothing here checks or converts them: every value, coordinates
 * included, reaches callers as the string that was received.
 */
package com.normelin.royal.okhttpengine.response;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

/**
 * The basic information of the logged-in store (storeInfo): name, contacts, address, logo and
 * introduction. telephone holds the further phone numbers, separated by ",".
 */
public class ShopDetailBaseInfoResponse extends BaseMetaResponse {

    public Body body;

    /**
     * Read-only to callers, since each getter returns the parsed value unchanged and may return
     * null for a key the answer lacks.
     */
    public static class Body implements Serializable {
        private String logo;
        /**
         * Latitude and longitude stay strings here, so a caller must parse them before it does any
         * map or distance work.
         */
        private String latitude;
        private String longitude;
        private String storename;
        private String contacter;
        private String contacter_phone;
        private String telephone;
        private String address;
        private String pca;
        private String detail_addr;
        private String information;

        public String getLogo() {
            return logo;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getStorename() {
            return storename;
        }

        public String getContacter() {
            return contacter;
        }

        public String getContacter_phone() {
            return contacter_phone;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAddress() {
            return address;
        }

        public String getPca() {
            return pca;
        }

        public String getDetail_addr() {
            return detail_addr;
        }

        public String getInformation() {
            return information;
        }
    }
}
