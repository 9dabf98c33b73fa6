/*
 * Response listing a shop's table QR codes, each with its ids, table label, image, creation time,
 * and the store's logo and name.
 */
package com.alrevex.bean.takeaway.beans;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 店铺桌位二维码列表
 */
public class CodeListBean extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int qrCodeId;
        private int shopId;
        private String tableNumber;//桌位
        private String qrCodeImage;
        /**
         * Creation time is a String holding milliseconds, so it must be parsed to a long before it
         * can be used as a date.
         */
        private String createdAt;//毫秒
        /**
         * Logo and store name are repeated on every entry rather than held once in the response.
         */
        private String logo;
        private String storeName;

        public int getQrCodeId() {
            return qrCodeId;
        }

        public int getShopId() {
            return shopId;
        }

        public String getTableNumber() {
            return tableNumber;
        }

        public String getQrCodeImage() {
            return qrCodeImage;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getLogo() {
            return logo;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
