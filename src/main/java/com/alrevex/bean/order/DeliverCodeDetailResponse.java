/*
 * Holds a pickup-code answer: the store, the code, the address and telephone to contact, the
 * expiry as preformatted text, and a refund flag.
 */
package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class DeliverCodeDetailResponse extends BaseMetaResponse {

    public DeliverCodeDetailBody body;

    public static class DeliverCodeDetailBody implements Serializable {

        public String storeid;
        public String storeName;
        public String deliveryCode; // 提货码
        public String receptAddress;
        public String receptTelephone;
        public String expireDateStr;
        public boolean returnable; // 支持过期退款
    }
}
